package com.pc2021.launcher.db;

/** An app the user has hidden; name is its label. */
public class HiddenApp extends AppRow {
}
