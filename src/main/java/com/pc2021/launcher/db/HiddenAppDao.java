/*
 * Binds the shared app-row queries to hidden_apps and HiddenApp rows.
 */
package com.pc2021.launcher.db;

public class HiddenAppDao extends AppRowDao<HiddenApp> {

    public HiddenAppDao() {
        super("hidden_apps");
    }

    @Override
    HiddenApp newRow() {
        return new HiddenApp();
    }
}
