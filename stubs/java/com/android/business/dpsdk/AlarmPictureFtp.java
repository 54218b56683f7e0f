/*
 * Stand-in for the video platform's FTP server of alarm pictures (part of the platform server
 * stand-in, see Platform). Apache FtpServer serves, at the address and with the account that the
 * platform's FTP account names, the pictures that the seeded alarms name in picUrl: each is the
 * class-path resource at the url's path (stubs/data/alarmpic/...), copied into a temporary home
 * folder. It starts when the platform first hands out the account.
 */
package com.android.business.dpsdk;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

final class AlarmPictureFtp {

    private static FtpServer server;
    private static String address;

    private AlarmPictureFtp() {
    }

    /** Serves the alarm pictures at url ("ftp://host:port/dir") for the account, unless already serving there. */
    static synchronized void serve(String url, String userName, String password) {
        URI uri = URI.create(url);
        int port = uri.getPort() < 0 ? 21 : uri.getPort();
        String at = uri.getHost() + ":" + port + " " + userName;
        if (at.equals(address)) {
            return;
        }
        if (server != null) {
            server.stop();
            server = null;
        }
        try {
            File home = Files.createTempDirectory("alarmpic").toFile();
            home.deleteOnExit();
            for (Platform.Alarm a : Platform.data().alarms) {
                if (a.picUrl != null) {
                    copyPicture(URI.create(PlatformSDK.withHost(a.picUrl)).getPath(), home);
                }
            }
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress(uri.getHost());
            listener.setPort(port);
            factory.addListener("default", listener.createListener());
            PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
            users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            factory.setUserManager(users.createUserManager());
            BaseUser user = new BaseUser();
            user.setName(userName);
            user.setPassword(password);
            user.setHomeDirectory(home.getAbsolutePath());
            factory.getUserManager().save(user);
            FtpServer s = factory.createServer();
            // Another test JVM on this machine may hold the port for a moment.
            for (int tries = 1; ; tries++) {
                try {
                    s.start();
                    break;
                } catch (FtpException | RuntimeException e) {
                    if (tries == 20) {
                        throw e;
                    }
                    Thread.sleep(250);
                }
            }
            server = s;
            address = at;
        } catch (IOException | FtpException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void copyPicture(String path, File home) throws IOException {
        InputStream in = AlarmPictureFtp.class.getResourceAsStream(path);
        if (in == null) {
            return;
        }
        File file = new File(home, path);
        file.getParentFile().mkdirs();
        file.getParentFile().deleteOnExit();
        try {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
        file.deleteOnExit();
    }
}
