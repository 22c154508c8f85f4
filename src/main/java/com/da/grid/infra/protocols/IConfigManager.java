/*
 * Declares one getter that returns a configured name as a string.
 */
package com.da.grid.infra.protocols;

public interface IConfigManager {
  String getMinVersionFunctionName();
}
