/*
 * Holds FTP connection settings that are built through the nested Builder. Callers chain
 * setter-style calls on a Builder, then build() passes that Builder to the constructor, which
 * copies all five values. The outer class has only getters, so the settings stay fixed once built.
 * Values that are never set fall back to the Builder's defaults: port 21 and an 8192-byte buffer,
 * while host, user and password stay null.
 */
package com.example.dhcommonlib.ftp.model;

public class FtpConfig {
    // ftp config
    private String hostName;
    /**
     * The constructor overwrites this initializer, so the port that takes effect is always the
     * Builder's.
     */
    private int port = 21;
    private String userName;
    private String password;
    private int bufferSize;

    public FtpConfig(Builder builder) {
        this.hostName = builder.hostName;
        this.port = builder.port;
        this.userName = builder.userName;
        this.password = builder.password;
        this.bufferSize = builder.bufferSize;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static class Builder {
        // ftp config
        private String hostName;
        private int port = 21;
        private String userName;
        private String password;
        /**
         * 1024 * 8 gives 8192 bytes when bufferSize(...) is never called.
         */
        private int bufferSize = 1024 * 8;// default value

        public Builder() {

        }

        public Builder hostName(String hostName) {
            this.hostName = hostName;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder bufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public FtpConfig build() {
            return new FtpConfig(this);
        }
    }
}
