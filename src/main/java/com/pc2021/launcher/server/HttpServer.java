/*
 * Serves files over HTTP from a list of shared folders that setPaths rebuilds from a
 * comma-separated string. serve maps the request path straight to a File and checks it with
 * isShared against the folders' canonical paths. It then answers with an HTML page from listing
 * for the root or a folder, or streams the file's bytes. The port is read from PrefsHelper once,
 * in the constructor, so a port change needs a new server.
 */
package com.pc2021.launcher.server;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.pc2021.launcher.prefs.PrefsHelper;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves the shared folders (paths joined by commas, e.g. "/a,/b,") over HTTP on the port in the
 * preferences: "/" lists the folders, a folder's path lists its entries and a file's path sends
 * the file. Nothing outside the shared folders is served.
 */
public class HttpServer extends NanoHTTPD {

    /**
     * Replaced whole by setPaths and never changed in place, so serve, running on the server's
     * threads, sees either the old list or the new one.
     */
    private volatile List<File> folders = new ArrayList<>();

    public HttpServer(Activity activity, String paths) {
        super(PrefsHelper.loadPrefs(PrefsHelper.getPrefs(activity)).httpPort);
        setPaths(paths);
    }

    public void setPaths(String paths) {
        List<File> list = new ArrayList<>();
        // Empty pieces are dropped, so a trailing or doubled comma adds no folder.
        for (String path : paths.split(",")) {
            if (!path.isEmpty()) list.add(new File(path));
        }
        folders = list;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.equals("/")) {
            return listing(folders, true);
        }
        // The request path is taken as an absolute file path, matching the links listing writes,
        // which are encoded absolute paths.
        File file = new File(uri);
        try {
            if (!isShared(file) || !file.exists()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
            }
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // listFiles gives null when the folder cannot be read, and an empty page is sent
                // then.
                return listing(children == null ? new ArrayList<>() : Arrays.asList(children), false);
            }
            // The type comes from the extension, e.g. "photo.png" gives image/png; an unknown
            // extension gets a generic binary type.
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            return newFixedLengthResponse(Response.Status.OK, mime == null ? "application/octet-stream" : mime,
                    new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }

    private boolean isShared(File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so "/a/../etc" is compared as "/etc"
        // and fails when only "/a" is shared.
        String path = file.getCanonicalPath();
        for (File folder : folders) {
            String shared = folder.getCanonicalPath();
            // The separator keeps a sibling with the same prefix out: with "/a" shared, "/a/x"
            // matches but "/ab/x" does not.
            if (path.equals(shared) || path.startsWith(shared + File.separator)) return true;
        }
        return false;
    }

    /** An HTML list of links to the files, named by full path or by name. */
    private Response listing(List<File> files, boolean fullPaths) {
        StringBuilder html = new StringBuilder("<html><body><ul>");
        for (File file : files) {
            html.append("<li><a href=\"").append(Uri.encode(file.getAbsolutePath(), "/")).append("\">")
                    .append(TextUtils.htmlEncode(fullPaths ? file.getAbsolutePath() : file.getName())).append("</a></li>");
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML, html.append("</ul></body></html>").toString());
    }
}
