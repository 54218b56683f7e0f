/*
 * ORMLite row holding a user name and server ip under a generated id.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One favourites set per user name and server ip.
 */
@DatabaseTable
public class Favorite {

    /**
     * Generated on insert despite its name. It stays 0 on objects from the two-argument
     * constructor until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int folderId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String ip;

    public Favorite() {
    }

    public Favorite(String userName, String ip) {
        this.userName = userName;
        this.ip = ip;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIp() {
        return ip;
    }
}
