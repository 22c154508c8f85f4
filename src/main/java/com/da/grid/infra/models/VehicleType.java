package com.da.grid.infra.models;

/**
 * Type of vehicle to be used in the mission.
 */
public enum VehicleType {

    /**
     * Placeholder value, not returned by fromCode.
     */
    DUMMY,

    /**
     * Car.
     */
    CAR,

    /**
     * Scooter / Motorcycle.
     */
    SCOOTER,

    /**
     * Bicycle.
     */
    BICYCLE,

    /**
     * Truck.
     */
    TRUCK;

    /**
     * Generate an instance of VehicleType from value constants at the server.
     * @param vehicleTypeId Code from the backend indicating current vehicle type.
     * @return VehicleType instance associated with the code.
     */
    public static VehicleType fromCode(int vehicleTypeId) {
        // Codes do not follow declaration order. 3 is TRUCK (ordinal 4) and 4 is BICYCLE (ordinal
        // 3), so ordinals cannot stand in for codes. Unknown codes return null.
        switch (vehicleTypeId) {
            case 1: return VehicleType.CAR;
            case 2: return VehicleType.SCOOTER;
            case 3: return VehicleType.TRUCK;
            case 4: return VehicleType.BICYCLE;
            default: return null;
        }
    }
}
