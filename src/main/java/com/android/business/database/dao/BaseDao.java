/*
 * Gives each DAO subclass the shared DatabaseHelper, plus null-safe helpers for closing and
 * counting cursors.
 */
package com.android.business.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.android.business.database.DatabaseHelper;

public class BaseDao {
    protected DatabaseHelper helper;

    public BaseDao(Context context){
        // The version 4 given here only takes effect if this is the first getHelper call in the
        // process.
        helper= DatabaseHelper.getHelper(context,4);
    }

    public void close(Cursor cursor){
        if(cursor!=null){
            cursor.close();
        }
    }

    public int getCount(Cursor cursor) {
        return (cursor!=null)?cursor.getCount():0;
    }
}
