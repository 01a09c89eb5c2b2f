/*
 * Starts the launcher's FTP, SFTP and HTTP servers on ports chosen fresh for each test, talks to
 * them through real loopback sockets, and checks the explorer's sharing controls and the network
 * range the launcher computes. Before each test the servers are stopped and three free ports are
 * written into the default preferences, which the launcher reads when it starts its servers.
 * awaitServers bridges real time and the Robolectric main looper by sleeping and idling in turn
 * until ServicesChecker reports the wanted state. Ftp and http are small clients that reduce each
 * exchange to a reply line, a body or a status code.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.activity.DesktopTestSupport.desktop;
import static com.pc2021.launcher.activity.DesktopTestSupport.tap;
import static com.pc2021.launcher.activity.ExplorerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.data.AppRepository;
import com.pc2021.launcher.db.LauncherDatabase;
import com.pc2021.launcher.network.NetInfo;
import com.pc2021.launcher.network.NetUtils;
import com.pc2021.launcher.util.ServerManager;
import com.pc2021.launcher.util.ServicesChecker;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileSharingTest {

    /**
     * Set by freePorts for each test and stored under ftp_port, sftp_port and http_port; the
     * clients below connect to these same numbers.
     */
    private int ftpPort, sftpPort, httpPort;

    private static int freePort() throws IOException {
        // Binding port 0 lets the system pick an unused port; the socket closes before the number
        // is returned, so the port is only likely free when a server later binds it, not reserved.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The servers are static: none of another test may run, and each test stops its own. */
    @Before
    @After
    public void stopServers() {
        ServerManager.stopServers(LauncherTestSupport.app());
    }

    @Before
    public void freePorts() throws IOException {
        ftpPort = freePort();
        sftpPort = freePort();
        httpPort = freePort();
        // The ports are stored as strings; the launcher started later in the test is expected to
        // listen on exactly these numbers.
        PreferenceManager.getDefaultSharedPreferences(LauncherTestSupport.app()).edit().putString("ftp_port", "" + ftpPort)
                .putString("sftp_port", "" + sftpPort).putString("http_port", "" + httpPort).commit();
    }

    /** Runs the main looper until the servers run (or stop), in real time as the key task and the servers need it. */
    private static void awaitServers(MainActivity main, boolean running) throws InterruptedException {
        // At most 300 rounds of a 100 ms sleep plus a 100 ms looper idle, so about 30 seconds or
        // more of real time. The sleep lets background threads such as key generation and server
        // start make progress; the idle runs the main-looper work they post.
        for (int i = 0; i < 300 && ServicesChecker.checkServicesRunning(main).atLeastOneRunning() != running; i++) {
            Thread.sleep(100);
            idle(100);
        }
        // Checked once more after the loop, so a timeout fails here with the expected state rather
        // than passing unnoticed.
        assertEquals(running, ServicesChecker.checkServicesRunning(main).atLeastOneRunning());
    }

    /** A raw FTP session on 127.0.0.1; cmd returns the reply's last line, data the bytes a LIST or RETR sends. */
    private static class Ftp implements AutoCloseable {
        final Socket socket;
        final BufferedReader in;
        final OutputStream out;

        Ftp(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = socket.getOutputStream();
            // The server's greeting is read at once, so the first cmd reads the reply to its own
            // command and not the greeting.
            reply();
        }

        String reply() throws IOException {
            String line = in.readLine();
            while (line.charAt(3) == '-') line = in.readLine();
            return line;
        }

        String cmd(String command) throws IOException {
            // FTP commands end in CRLF.
            out.write((command + "\r\n").getBytes(StandardCharsets.UTF_8));
            return reply();
        }

        String data(String command) throws IOException {
            // A PASV reply such as "227 Entering Passive Mode (127,0,0,1,195,80)" keeps only the
            // text in parentheses and splits it into six numbers.
            String[] pasv = cmd("PASV").replaceAll(".*\\((.*)\\).*", "$1").split(",");
            // The last two numbers are the port's high and low byte: 195 * 256 + 80 = 50000. The
            // data socket is opened before the command is sent.
            try (Socket data = new Socket("127.0.0.1", Integer.parseInt(pasv[4]) * 256 + Integer.parseInt(pasv[5]))) {
                // 150 says the transfer is starting; the data then arrive on the separate socket.
                assertTrue(cmd(command).startsWith("150"));
                // Reads until the server closes the data connection, which marks the end of a LIST
                // or RETR transfer.
                String text = new String(readAll(data.getInputStream()), StandardCharsets.UTF_8);
                // After the data, the control connection must report 226, transfer complete.
                assertTrue(reply().startsWith("226"));
                return text;
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private String http(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + path).openConnection();
        try {
            // Any status but 200 comes back as its number in text, e.g. "404", so tests compare
            // bodies and failures the same way.
            if (connection.getResponseCode() != 200) return "" + connection.getResponseCode();
            return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void firstStartMakesTheKeysAndServesTheStorageOverFtpSftpAndHttp() throws Exception {
        File share = new File(Environment.getExternalStorageDirectory(), "share");
        share.mkdirs();
        Files.write(new File(share, "hello.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        ContentValues row = new ContentValues();
        row.put("path", share.getPath());
        // The folder is put into the shared_paths table before the launcher starts, so the servers
        // it starts on first run serve it.
        LauncherDatabase.get().insert("shared_paths", null, row);
        shadowOf(LauncherTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started directly rather than through launcher(), so generateKey is left at its default
        // and the key is made on this first start.
        MainActivity main = LauncherTestSupport.startLauncher().get();
        awaitServers(main, true);
        assertTrue(main.isKeyPresent());
        // The private key file must exist and be non-empty in the app's files directory.
        assertTrue(new File(main.getFilesDir(), "pftpd-priv.pk8").length() > 0);

        try (Ftp ftp = new Ftp(ftpPort)) {
            // 331 asks for a password; with 230 the anonymous login is accepted with an arbitrary
            // password.
            assertTrue(ftp.cmd("USER anonymous").startsWith("331"));
            assertTrue(ftp.cmd("PASS guest").startsWith("230"));
            assertTrue(ftp.data("LIST /share").contains("hello.txt"));
            assertEquals("hello", ftp.data("RETR /share/hello.txt"));
            // 550 for a file that does not exist in the shared folder.
            assertTrue(ftp.cmd("RETR /share/missing.txt").startsWith("550"));
        }
        try (Ftp ftp = new Ftp(ftpPort)) {
            ftp.cmd("USER bob");
            // Any user other than anonymous is refused with 530 even with the same password.
            assertTrue(ftp.cmd("PASS guest").startsWith("530"));
        }
        // The HTTP index lists shared folders by their absolute path, and files are fetched under
        // that same path.
        assertTrue(http("/").contains(share.getPath()));
        assertEquals("hello", http(share.getPath() + "/hello.txt"));
        assertEquals("404", http(share.getPath() + "/missing.txt"));
        try (Socket sftp = new Socket("127.0.0.1", sftpPort)) {
            // The SFTP server is checked only as far as the SSH version banner, which it sends
            // first on connect.
            assertTrue(new BufferedReader(new InputStreamReader(sftp.getInputStream())).readLine().startsWith("SSH-2.0-"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOpenFolderIsSharedOverHttpUntilItsSharingStops() throws Exception {
        File share = new File(Environment.getExternalStorageDirectory(), "share");
        share.mkdirs();
        Files.write(new File(share, "hello.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        MainActivity main = launcher();
        // Only the HTTP server is started; no folder is shared yet.
        main.handleStart(ServerManager.HTTP);
        tap(desktop(main), "User");
        // Tapping "User" opens the explorer in myFragOne; clicking the "share" row opens that
        // folder.
        row(main.myFragOne, "share").performClick();
        // The option at position 8 of the "more" menu adds the open folder to the shared paths, as
        // the repository and HTTP checks after it show.
        more(main.myFragOne, 8);
        more(main.myFragOne, 8); // shared once however often it is chosen
        assertEquals(1, new AppRepository().getAll().size());
        assertTrue(http("/").contains(share.getPath()));
        assertEquals("hello", http(share.getPath() + "/hello.txt"));
        // Position 9 stops sharing the folder; the running HTTP server drops it from the index and
        // answers 404 for its files without a restart.
        more(main.myFragOne, 9);
        assertFalse(http("/").contains(share.getPath()));
        assertEquals("404", http(share.getPath() + "/hello.txt"));
    }

    @Test
    public void networkRootShowsTheAddressAndStartsAndStopsTheServers() throws Exception {
        // Makes the desktop show the "Network" icon tapped below.
        PreferenceManager.getDefaultSharedPreferences(LauncherTestSupport.app()).edit().putBoolean("isNetworkShortcutPresent", true).commit();
        MainActivity main = launcher();
        // launcher() turns key generation off, so no key exists; the start button must still bring
        // the servers up.
        assertFalse(main.isKeyPresent());
        tap(desktop(main), "Network");
        ExplorerFragment window = main.myFragOne;
        Button server = window.getView().findViewById(R.id.explorer_server);
        assertEquals(main.getString(R.string.explorer_start_sharing), server.getText().toString());
        server.performClick();
        awaitServers(main, true);
        assertEquals(main.getString(R.string.explorer_stop_sharing), server.getText().toString());
        // The Ftp constructor reads the greeting, so opening and closing one proves the FTP server
        // is accepting connections.
        new Ftp(ftpPort).close();
        server.performClick();
        awaitServers(main, false);
        assertEquals(main.getString(R.string.explorer_start_sharing), server.getText().toString());
        assertThrows(ConnectException.class, () -> new Ftp(ftpPort));

        // displayText is filled off the main thread; this waits up to about 10 seconds of real
        // time, then idles so the window can show it.
        for (int i = 0; i < 100 && main.displayText == null; i++) Thread.sleep(100);
        assertNotNull(main.displayText);
        idle(1000);
        String address = ((TextView) window.getView().findViewById(R.id.explorer_address)).getText().toString();
        // The address must be an ftp URL ending in :9997; the address itself is the failure
        // message.
        assertTrue(address, address.matches("ftp://.+:9997"));
    }

    @Test
    public void networkRangeComesFromTheDeviceAddressOrTheCustomRange() {
        // The device address found here is the basis for the CIDR case below.
        NetInfo device = NetInfo.find();
        assertNotNull(device);
        // With ip_custom the launcher parses ip_start and ip_end into network_start and
        // network_end as unsigned longs.
        PreferenceManager.getDefaultSharedPreferences(LauncherTestSupport.app()).edit().putBoolean("ip_custom", true)
                .putString("ip_start", "10.0.0.5").putString("ip_end", "10.0.0.9").commit();
        MainActivity main = launcher();
        assertEquals("10.0.0.5", NetUtils.getIpFromLongUnsigned(main.network_start));
        assertEquals("10.0.0.9", NetUtils.getIpFromLongUnsigned(main.network_end));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putBoolean("ip_custom", false).putBoolean("cidr_custom", true).putString("cidr", "24").commit();
        // Restarting with cidr_custom and a /24 mask makes the launcher compute the range from the
        // device address and write it back to ip_start and ip_end.
        main = LauncherTestSupport.startLauncher().get();
        long ip = NetUtils.getUnsignedLongFromIp(device.ip);
        assertEquals(NetUtils.getIpFromLongUnsigned((ip & 0xFFFFFF00L) + 1), prefs.getString("ip_start", ""));
        assertEquals(NetUtils.getIpFromLongUnsigned((ip | 0xFF) - 1), prefs.getString("ip_end", ""));
        assertEquals(ip, main.network_ip);
    }
}
