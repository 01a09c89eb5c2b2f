package com.pc2021.launcher.data;

/** A folder shared by the HTTP server. */
public class PathInfo {

    public String path = "";
}
