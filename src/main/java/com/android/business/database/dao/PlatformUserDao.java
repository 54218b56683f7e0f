/*
 * Maps the current host and user name, read from preferences, to an integer id in the PlatformUser
 * table, creating a row when none matches. getPlatformId caches that id in a field. It first
 * queries by host and userName, then falls back to createCurPlatformItem, and keeps -1 if both
 * fail. Host and user name are cached on their first non-empty read, so later preference changes
 * are not seen by this instance.
 */
package com.android.business.database.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.entity.PlatformUser;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PlatformUserDao extends BaseDao {

    /**
     * Marks "no id yet or lookup failed"; any cached value other than this is returned without
     * touching the database.
     */
    private int INVALID_ID = -1;
    private int platformId = INVALID_ID;
    private Context context;

    private String mHost;
    private String mUserName;

    protected Dao<PlatformUser,Integer> platformUsersDao;
    public PlatformUserDao(Context context){
        super(context);
        this.context = context;

        try {
            platformUsersDao = helper.getDao(PlatformUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once a valid id is stored it is never refreshed, while -1 causes a retry on every call.
     */
    public int getPlatformId(){
        if(platformId == INVALID_ID){
            platformId = queryPlatformId();
            if(platformId == INVALID_ID){
                platformId = createCurPlatformItem();
                if(platformId == INVALID_ID){
                    Log.w(getClass().getSimpleName(),"sql error in getPlatformId!");
                }
            }
        }
        return platformId;
    }

    /**
     * Returns the id of the first row whose host and userName match the cached values, or -1 when
     * no row matches or the query fails. It does not update platformId itself.
     */
    public int queryPlatformId(){
        int id = INVALID_ID;
        try {
            PlatformUser user = platformUsersDao.queryBuilder()
                    .where()
                    .eq("host", getCurHost())
                    .and()
                    .eq("userName", getCurUserName())
                    .queryForFirst();
            if(user == null){
                id = INVALID_ID;
            }else{
                id = user.getId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * The id is read from the object after create, so the result depends on create storing the
     * generated key there. On a SQLException the error is only printed, and the id is still read
     * from the unsaved object.
     */
    private int createCurPlatformItem(){
        PlatformUser user = new PlatformUser(getCurHost(),getCurUserName());
        try {
            platformUsersDao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user.getId();
    }
    private String getCurHost(){
        // The lookup repeats while the value is empty, so an empty or missing stored value is
        // fetched again on every call.
        if(TextUtils.isEmpty(mHost)){
            mHost = PreferencesHelper.getInstance(context).getString("HOST_HELP");
        }
        return mHost;
    }
    private String getCurUserName(){
        if(TextUtils.isEmpty(mUserName)){
            mUserName = PreferencesHelper.getInstance(context).getString("USER_NAME_HELP");
        }
        return mUserName;
    }
}
