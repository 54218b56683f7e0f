/*
 * Logged-in user's own fields on top of DataInfo: id, name, phone, head icon URL and a numeric
 * type. userId is public as well as behind its getter and setter, so any code can change it
 * directly. headIconUrl can only be set and userType only read, so in this class userType stays 0.
 */
package com.android.business.entity;

/**
 * The logged-in user. Extra values (role, token, p2pServer ...) are kept as extended attributes.
 */
public class UserInfo extends DataInfo {

    public long userId;

    private String name;
    private String phoneNumber;
    private String headIconUrl;
    private int userType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public int getUserType() {
        return userType;
    }
}
