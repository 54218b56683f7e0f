/*
 * Provides one process-wide SQLite open helper, built on ORMLite, and hands out cached DAOs for
 * the entity classes. getHelper creates the single instance on its first call, using the
 * application context and the version passed then. Later calls return that same instance and
 * ignore their version argument. onCreate builds one table for each of twelve entity classes,
 * while onUpgrade steps through the versions without changing anything. getDao fills a map keyed
 * by simple class name, and close empties that map, so the next getDao call asks the superclass
 * again.
 */
package com.android.business.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.business.entity.AlarmGroupIdInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.FavChannel;
import com.android.business.entity.FavFolder;
import com.android.business.entity.Favorite;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.PlatformUser;
import com.android.business.entity.PlaybackGroupIdInfo;
import com.android.business.entity.RealGroupIdInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.entity.VideoGroupIdInfo;
import com.example.dhcommonlib.log.LogHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final static String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Although it is named as a table, this is the database file name handed to the open helper.
     */
    private final static String TABLE_NAME = "dss-baseline.db";
    /**
     * Set once by getHelper and never reset, not even by close.
     */
    private static DatabaseHelper instance;

    /**
     * Lookups go only by the entity's simple class name, not by its package.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    /**
     * Private, so instances come only from getHelper; the null argument selects the default cursor
     * factory.
     */
    private DatabaseHelper(Context context, int version) {
        super(context, TABLE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Runs only when the database file does not exist yet. A SQLException stops the sequence
        // at the failing class, so the tables after it are not created, and the exception is only
        // printed.
        try {
            TableUtils.createTable(connectionSource, GroupInfo.class);
            TableUtils.createTable(connectionSource, DeviceInfo.class);
            TableUtils.createTable(connectionSource, ChannelInfo.class);
            TableUtils.createTable(connectionSource, Favorite.class);
            TableUtils.createTable(connectionSource, FavChannel.class);
            TableUtils.createTable(connectionSource, FavFolder.class);
            TableUtils.createTable(connectionSource, RecentChannel.class);
            TableUtils.createTable(connectionSource, PlatformUser.class);
            TableUtils.createTable(connectionSource, RealGroupIdInfo.class);
            TableUtils.createTable(connectionSource, PlaybackGroupIdInfo.class);
            TableUtils.createTable(connectionSource, VideoGroupIdInfo.class);
            TableUtils.createTable(connectionSource, AlarmGroupIdInfo.class);

            LogHelper.d(TAG, "CREATE TABLE");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each pass handles one step from version i to i+1. For example, going from 1 to 4 visits
        // cases 1, 2 and 3, each of which does nothing, so existing tables and rows are kept as
        // they are.
        for (int i = oldVersion; i < newVersion; ++i) {
            switch (i) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;

            }
        }
    }

    /**
     * The statement is built by plain string concatenation, so colunmType and defaultValue are
     * inserted exactly as given. defaultValue therefore has to carry its own SQL, as in "INTEGER"
     * followed by "DEFAULT 0". Failures are printed and swallowed.
     */
    private void addTableColumn(Dao dao, String tableNmae, String columnName, Object colunmType, Object defaultValue) {
        try {
            dao.executeRaw("ALTER TABLE " + tableNmae + " ADD COLUMN " + columnName + " " + colunmType + " " + defaultValue);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Drops the table for clazz, with missing tables ignored, then reruns onCreate, which tries to
     * create every entity table again, not just this one.
     */
    private void droupTable(SQLiteDatabase db, ConnectionSource connectionSource, Class clazz) {
        try {
            TableUtils.dropTable(connectionSource, clazz, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all rows of the entity's table but keeps its schema; errors are printed, not thrown.
     */
    public void clearTable(ConnectionSource connectionSource, Class clazz) {
        try {
            TableUtils.clearTable(connectionSource, clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's context and verCode are used. Keeping the application context stops
     * the singleton from holding on to an Activity. The method is synchronized on the class, and
     * the inner block locks the same class object.
     */
    public static synchronized DatabaseHelper getHelper(Context context, int verCode) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context, verCode);
            }
        }

        return instance;
    }

    /**
     * Returns the cached DAO for clazz, or else fetches it through ORMLite's own lookup and stores
     * it. The method is synchronized so that concurrent callers do not touch the HashMap at the
     * same time.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        daos.clear();
    }
}
