package com.pc2021.launcher.icon;

import android.os.Process;
import android.os.UserHandle;

/** A user profile (the owner or a work profile) and its serial number. */
public class UserProfile {

    private final long serialNumber;
    private final UserHandle handle;

    public UserProfile(long serialNumber, UserHandle handle) {
        this.serialNumber = serialNumber;
        this.handle = handle;
    }

    public UserHandle getRealHandle() {
        return handle;
    }

    public boolean isCurrentUser() {
        return Process.myUserHandle().equals(handle);
    }

    /** Appends the separator and this profile's serial number, e.g. "a/b" + '/' gives "a/b/0". */
    public String addUserSuffixToString(String s, char separator) {
        return s + separator + serialNumber;
    }
}
