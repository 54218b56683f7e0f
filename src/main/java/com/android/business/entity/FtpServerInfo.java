/*
 * Three public fields for an FTP server URL and its login.
 */
package com.android.business.entity;

public class FtpServerInfo {
    public String url;
    public String userName;
    public String password;
}
