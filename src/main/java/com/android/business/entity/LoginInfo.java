/*
 * Login parameters: server ip, port, user name and password. Each is set separately, with no
 * checks and no getters.
 */
package com.android.business.entity;

public class LoginInfo {

    private String ip;
    private int port;
    private String userName;
    private String password;

    public LoginInfo() {
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
