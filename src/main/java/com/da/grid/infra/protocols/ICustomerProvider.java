/*
 * Declares reading a client's missions and creating one, which returns a Boolean.
 */
package com.da.grid.infra.protocols;

import com.da.grid.infra.models.Mission;

import java.util.ArrayList;

public interface ICustomerProvider {
  ArrayList<Mission> getMissionsForClient();
  Boolean createMission(Mission mission);

}
