package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per server host and user name; its id is the platform id.
 */
@DatabaseTable
public class PlatformUser {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String host;
    @DatabaseField
    private String userName;

    public PlatformUser() {
    }

    public PlatformUser(String host, String userName) {
        this.host = host;
        this.userName = userName;
    }

    public int getId() {
        return id;
    }
}
