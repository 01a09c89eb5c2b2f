package com.pc2021.launcher.network;

/**
 * The one setting for the web services: the system property launcher.server (e.g.
 * http://127.0.0.1:8080), when set, replaces the scheme and host of a service URL; unset, the URL
 * stays as the code wrote it.
 */
public class ServerUrl {

    public static String of(String url) {
        String server = System.getProperty("launcher.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
