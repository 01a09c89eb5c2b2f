package com.pc2021.launcher;

/** The file-sharing servers' settings, as PrefsHelper.loadPrefs reads them. */
public class PrefsBean {

    public final int ftpPort;
    public final int sftpPort;
    public final int httpPort;

    public PrefsBean(int ftpPort, int sftpPort, int httpPort) {
        this.ftpPort = ftpPort;
        this.sftpPort = sftpPort;
        this.httpPort = httpPort;
    }
}
