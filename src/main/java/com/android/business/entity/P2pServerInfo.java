/*
 * Serializable holder of one server ip, exposed only through its getter.
 */
package com.android.business.entity;

import java.io.Serializable;

public class P2pServerInfo implements Serializable {

    private String ip;

    public String getIp() {
        return ip;
    }
}
