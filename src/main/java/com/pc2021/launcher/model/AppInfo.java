/*
 * Holds one launcher activity, with string fields defaulting to "" and isCurrentUser to true, and
 * copies it through a Parcel. writeToParcel and CREATOR must keep the same order: five strings,
 * then three ints. isSelected, isSorted and mID are not written, so a copy read back has them
 * false, false and null.
 */
package com.pc2021.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app's launcher activity. userId is the profile-unique key of the activity (see
 * UserProfile.addUserSuffixToString).
 */
public class AppInfo implements AppListItem, Parcelable {

    public String label = "";
    public String pkg = "";
    public String activityInfoName = "";
    public String userId = "";
    public String resIdName = "";
    public boolean isCurrentUser = true;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isSelected;
    public boolean isSorted;
    public Long mID;

    public AppInfo() {
    }

    /**
     * isHidden is not a parameter and stays false.
     */
    public AppInfo(String pkg, String label, String activityInfoName, String userId, boolean isCurrentUser, boolean isLocked, String resIdName) {
        this.pkg = pkg;
        this.label = label;
        this.activityInfoName = activityInfoName;
        this.userId = userId;
        this.isCurrentUser = isCurrentUser;
        this.isLocked = isLocked;
        this.resIdName = resIdName;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(label);
        out.writeString(pkg);
        out.writeString(activityInfoName);
        out.writeString(userId);
        out.writeString(resIdName);
        // Booleans travel as 1 or 0; the reader turns any nonzero int back into true.
        out.writeInt(isCurrentUser ? 1 : 0);
        out.writeInt(isLocked ? 1 : 0);
        out.writeInt(isHidden ? 1 : 0);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            // Starts from the empty constructor. A string written as null comes back null,
            // replacing the "" default.
            AppInfo app = new AppInfo();
            app.label = in.readString();
            app.pkg = in.readString();
            app.activityInfoName = in.readString();
            app.userId = in.readString();
            app.resIdName = in.readString();
            app.isCurrentUser = in.readInt() != 0;
            app.isLocked = in.readInt() != 0;
            app.isHidden = in.readInt() != 0;
            return app;
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
