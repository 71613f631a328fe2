/*
 * Wraps one LevelUpgradeInfo, which may be null and is returned as is.
 */
package com.app.model.protocol.bean;

public class MedalWS {
    private LevelUpgradeInfo upgrade_info;

    public LevelUpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }
}
