/*
 * Message record exposing only a numeric id, which nothing here assigns.
 */
package com.android.business.entity;

public class SystemMessageInfo {

    private long id;

    public long getId() {
        return id;
    }
}
