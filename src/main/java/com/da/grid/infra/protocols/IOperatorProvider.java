/*
 * Declares what callers need for one courier: missions filtered by a list of statuses, vehicles
 * and areas with their display names, and answers to a mission (accept, reject, watched). It also
 * covers updates to stops, mission status and notes, and reading or changing the courier's shift,
 * area, vehicle and name. No courier id is passed to these methods, so the implementation holds
 * the courier itself.
 */
package com.da.grid.infra.protocols;

import com.da.grid.infra.models.Area;
import com.da.grid.infra.models.Courier;
import com.da.grid.infra.models.LocalizedItem;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.models.Stop;
import com.da.grid.infra.models.VehicleType;

import java.util.ArrayList;

public interface IOperatorProvider {
  ArrayList<Mission> getMissionsWithStates(ArrayList<MissionStatus> missionStates);
  ArrayList<LocalizedItem> getAllVehicles();
  ArrayList<Area> getAllAreas();
  String getAreanameById(String areaId);
  String getVehicleNameByType(VehicleType v);
  Boolean rejectMission(Mission mission);
  Boolean acceptMission(Mission mission);
  Mission getMissionWithId(String missionId);
  Stop addressWithId(String missionId, String addressId);
  Boolean updateAddress(Stop address, Boolean delivered);
  Boolean updateMission(Mission mission, MissionStatus newStatus);
  Boolean updateArea(String areaId);
  Boolean updateVehicle(String vehicleId);
  Boolean isOnShift();
  Boolean isCourierActivated();
  Boolean didWatchMission(Mission mission);
  /**
   * Takes a primitive boolean but answers with a nullable Boolean.
   */
  Boolean setOnShift(boolean onShift);
  Boolean setCourierName(String name);
  void createNewCourier(Courier courier);
  Courier getCourier();
  public Boolean updateNotes(String notes, Mission mission);

}
