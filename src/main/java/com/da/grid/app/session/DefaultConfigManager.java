/*
 * Supplies a fixed minimum-version function name required by IConfigManager.
 */
package com.da.grid.app.session;

import com.da.grid.infra.protocols.IConfigManager;

public class DefaultConfigManager implements IConfigManager {

    @Override
    public String getMinVersionFunctionName() {
        return "getMinVersionForGridApp";
    }
}
