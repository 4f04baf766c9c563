/*
 * Empty IEntry implementation that has only a no-argument constructor.
 */
package com.calvatix.tool.upgrade;

import com.calvatix.back.IEntry;

public class UpgradeManager implements IEntry {

    public UpgradeManager() {
    }

}
