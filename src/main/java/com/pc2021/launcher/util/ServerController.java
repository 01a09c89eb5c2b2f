package com.pc2021.launcher.util;

/** Which of the file-sharing servers run, as ServicesChecker found them. */
public class ServerController {

    public final boolean ftp;
    public final boolean sftp;
    public final boolean http;

    ServerController(boolean ftp, boolean sftp, boolean http) {
        this.ftp = ftp;
        this.sftp = sftp;
        this.http = http;
    }

    public boolean atLeastOneRunning() {
        return ftp || sftp || http;
    }
}
