/*
 * Immutable PTZ preset point made of a numeric code and a name, plus an enum listing locate, add
 * and delete.
 */
package com.android.business.entity;

public class PtzPrePointInfo {

    public enum PtzPrePointOperation {
        locate, add, delete
    }

    private int code;
    private String name;

    public PtzPrePointInfo(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
