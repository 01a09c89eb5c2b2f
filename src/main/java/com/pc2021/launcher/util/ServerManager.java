package com.pc2021.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.pc2021.launcher.LauncherStub;
import com.pc2021.launcher.PrefsBean;
import com.pc2021.launcher.activity.ExplorerFragment;
import com.pc2021.launcher.data.AppRepository;
import com.pc2021.launcher.server.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.greenrobot.eventbus.EventBus;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;

/**
 * Starts and stops the file-sharing servers: FTP over the device storage (user "anonymous"), SFTP
 * over the same storage with the generated key as its host key (user "anonymous", any password)
 * and HTTP over the shared paths (ExplorerFragment.httpServer). FTP and SFTP ports come from the
 * PrefsBean, HTTP's from the same preferences (HttpServer).
 * After each start or stop a sticky LauncherStub tells the screen to show the servers' state.
 */
public class ServerManager {

    /** Values of startServers' which: ALL, or a sum of FTP, SFTP and HTTP. */
    public static final int ALL = 0, FTP = 1, SFTP = 2, HTTP = 4;
    private static final String TAG = "ServerManager";

    static FtpServer ftpServer;
    static SshServer sftpServer;

    /** Starts those of the servers named in which that do not run yet. */
    public static synchronized void startServers(Activity activity, PrefsBean prefsBean, Context keyOwner, int which) {
        if (which == ALL) which = FTP | SFTP | HTTP;
        File storage = Environment.getExternalStorageDirectory();
        if ((which & FTP) != 0 && ftpServer == null) {
            try {
                FtpServerFactory factory = new FtpServerFactory();
                ListenerFactory listener = new ListenerFactory();
                listener.setPort(prefsBean.ftpPort);
                factory.addListener("default", listener.createListener());
                BaseUser user = new BaseUser();
                user.setName("anonymous");
                user.setHomeDirectory(storage.getAbsolutePath());
                user.setAuthorities(Collections.singletonList(new WritePermission()));
                factory.getUserManager().save(user);
                FtpServer server = factory.createServer();
                server.start();
                ftpServer = server;
            } catch (Exception e) {
                Log.e(TAG, "FTP server did not start", e);
            }
        }
        if ((which & SFTP) != 0 && sftpServer == null) {
            try {
                SshServer server = SshServer.setUpDefaultServer();
                server.setPort(prefsBean.sftpPort);
                server.setKeyPairProvider(KeyPairProvider.wrap(readKeyPair(keyOwner)));
                server.setPasswordAuthenticator((username, password, session) -> "anonymous".equals(username));
                server.setFileSystemFactory(new VirtualFileSystemFactory(storage.toPath()));
                server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
                server.start();
                sftpServer = server;
            } catch (Exception e) {
                Log.e(TAG, "SFTP server did not start", e);
            }
        }
        if ((which & HTTP) != 0 && (ExplorerFragment.httpServer == null || !ExplorerFragment.httpServer.isAlive())) {
            try {
                HttpServer server = new HttpServer(activity, new AppRepository().getPaths());
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                ExplorerFragment.httpServer = server;
            } catch (Exception e) {
                Log.e(TAG, "HTTP server did not start", e);
            }
        }
        EventBus.getDefault().postSticky(new LauncherStub());
    }

    public static synchronized void stopServers(Context context) {
        if (ftpServer != null) {
            ftpServer.stop();
            ftpServer = null;
        }
        if (sftpServer != null) {
            try {
                sftpServer.stop(true);
            } catch (Exception e) {
                Log.e(TAG, "SFTP server did not stop cleanly", e);
            }
            sftpServer = null;
        }
        if (ExplorerFragment.httpServer != null) {
            ExplorerFragment.httpServer.stop();
            ExplorerFragment.httpServer = null;
        }
        EventBus.getDefault().postSticky(new LauncherStub());
    }

    /** The generated key pair, from the private key file (PKCS#8) that GenerateKeysTask wrote. */
    private static KeyPair readKeyPair(Context keyOwner) throws Exception {
        try (InputStream in = keyOwner.openFileInput("pftpd-priv.pk8")) {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(SshKeyHelper.readAll(in)));
            return new KeyPair(factory.generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent())), privateKey);
        }
    }
}
