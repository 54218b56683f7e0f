package com.example.dhcommonlib.ftp;

import com.example.dhcommonlib.ftp.model.FtpConfig;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;
import java.io.InputStream;

/**
 * One FTP connection with the given settings (commons-net FTPClient): binary, passive transfers.
 */
public class FtpClientProxy {
    private final FtpConfig config;
    private final FTPClient client = new FTPClient();

    public FtpClientProxy(FtpConfig config) {
        this.config = config;
    }

    /** Opens the control connection; an IOException if the server refuses it. */
    public void connect() throws IOException {
        client.connect(config.getHostName(), config.getPort());
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            disconnect();
            throw new IOException("FTP server refused connection: " + client.getReplyString());
        }
    }

    /** Logs in and sets binary passive transfers; false if the account is refused. */
    public boolean login() throws IOException {
        if (!client.login(config.getUserName(), config.getPassword())) {
            return false;
        }
        client.setFileType(FTP.BINARY_FILE_TYPE);
        client.enterLocalPassiveMode();
        client.setBufferSize(config.getBufferSize());
        return true;
    }

    /** The content of a remote file; null if the server refuses it. */
    public InputStream retrieve(String remotePath) throws IOException {
        return client.retrieveFileStream(remotePath);
    }

    /** Ends a transfer begun by retrieve (after its stream is closed); false if it failed. */
    public boolean completeTransfer() throws IOException {
        return client.completePendingCommand();
    }

    public void disconnect() {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } catch (IOException e) {
            // the connection is dropped below anyway
        }
        try {
            client.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
