package com.pc2021.launcher.db;

/** An app the user has locked; name is its label. */
public class LockedApp extends AppRow {
}
