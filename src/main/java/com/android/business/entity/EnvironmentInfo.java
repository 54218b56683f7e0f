/*
 * Carries the settings a client needs to run: the application Context, app id, key and secret,
 * client mac, push id and type, server host, version, language, project, token, user agent, cache
 * directory and a push watcher. Most fields have plain setters, and several of them have no
 * getter. The host string is the only derived value. getServerIp and getServerPort each split it
 * on its first colon, so both read the same host.
 */
package com.android.business.entity;

import android.content.Context;

import java.io.File;

/**
 * The client environment. The server ip and port are taken from host, written "ip" or "ip:port".
 */
public class EnvironmentInfo {

    /**
     * Public, so it can be read directly as well as through getApplication and setApplication.
     */
    public Context application;

    private String appId;
    private String appKey;
    private String appSecret;
    private String clientMac;
    private String clientPushId;
    private String clientType;
    private String host;
    private String versionName;
    private String language;
    private String project;
    private String restToken;
    private String userAgent;
    private File cacheDir;
    private Object pushWatcher;

    public EnvironmentInfo() {
    }

    public Context getApplication() {
        return application;
    }

    public void setApplication(Context application) {
        this.application = application;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getClientMac() {
        return clientMac;
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public String getClientPushId() {
        return clientPushId;
    }

    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setRestToken(String restToken) {
        this.restToken = restToken;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Null unless a watcher was registered; callers cast it to PushWatcher.
     */
    public Object getPushWatcher() {
        return pushWatcher;
    }

    /**
     * The part of host before ':', or null when host is empty.
     */
    public String getServerIp() {
        // An empty or null host gives null here. getServerPort instead gives 0 for a null host,
        // and also for an empty one, because no colon is found.
        if (host == null || host.length() == 0) {
            return null;
        }
        int colon = host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    /**
     * The number after ':' in host, or 0 when host has no valid port.
     */
    public int getServerPort() {
        if (host == null) {
            return 0;
        }
        int colon = host.indexOf(':');
        // No colon means no port was given, so the result is 0 and no default port is supplied.
        if (colon < 0) {
            return 0;
        }
        try {
            // The text after the first colon is trimmed, then parsed. "host: 9000" gives 9000,
            // while "host:" or "host:abc" throw and give 0. "host:-1" parses and returns -1.
            return Integer.parseInt(host.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
