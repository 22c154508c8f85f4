/*
 * The two vehicle kinds RideApi.getPriceEstimate accepts.
 */
package com.da.grid.infra.cloud;

public enum VehicleType {
    VehicleTypeScooter,
    VehicleTypeCar
}
