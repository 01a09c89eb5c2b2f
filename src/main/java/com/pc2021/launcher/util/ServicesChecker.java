package com.pc2021.launcher.util;

import android.content.Context;

import com.pc2021.launcher.activity.ExplorerFragment;

/** Finds which of the file-sharing servers that ServerManager starts are running now. */
public class ServicesChecker {

    public static ServerController checkServicesRunning(Context context) {
        return new ServerController(ServerManager.ftpServer != null && !ServerManager.ftpServer.isStopped(),
                ServerManager.sftpServer != null && ServerManager.sftpServer.isStarted(),
                ExplorerFragment.httpServer != null && ExplorerFragment.httpServer.isAlive());
    }
}
