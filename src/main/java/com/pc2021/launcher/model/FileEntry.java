/*
 * Wraps a path as a File. size and lastModified are not read from disk: they stay 0 and null until
 * the setters are called. getName gives the last path segment, so "/sdcard/a.txt" yields "a.txt".
 */
package com.pc2021.launcher.model;

import java.io.File;
import java.util.Date;

/** A file of the file explorer, with its selection state. */
public class FileEntry {

    private final File path;
    private boolean isSelected;
    private long size;
    private Date lastModified;

    public FileEntry(String path) {
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    public String getName() {
        return path.getName();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
