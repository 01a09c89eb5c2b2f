/*
 * Binds the shared app-row queries to locked_apps and LockedApp rows, and adds clearing the whole
 * table.
 */
package com.pc2021.launcher.db;

public class LockedAppDao extends AppRowDao<LockedApp> {

    public LockedAppDao() {
        super("locked_apps");
    }

    @Override
    LockedApp newRow() {
        return new LockedApp();
    }

    public void deleteAll() {
        LauncherDatabase.get().delete(table, null, null);
    }
}
