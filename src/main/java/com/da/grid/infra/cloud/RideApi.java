/*
 * Declares the ride calls: sending a receipt with a total and a message, and asking for a price
 * estimate over a list of nodes with a heavy-item flag, a waiting time and a VehicleType, answered
 * as a map. Both declare ParseException alongside the crypto exceptions, as
 * SecureCloudCall.callSecureFunction does.
 */
package com.da.grid.infra.cloud;

import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface RideApi {
    /**
     * Named like sendReceipt's two parameters.
     */
    public final static String TOTAL_KEY = "total";
    public final static String MESSAGE_KEY = "message";

    /**
     * These names mostly match getPriceEstimate's inputs, plus card details; the vehicle,
     * heavy-item and waiting keys are written in snake case.
     */
    public final static String NODES_KEY = "nodes";
    public final static String NAME_KEY = "name";
    public final static String EMAIL_KEY = "email";
    public final static String LAST_FOUR_DIGITS_KEY = "lastFourDigits";
    public final static String VEHICLE_TYPE_KEY = "vehicle_type";
    public final static String HEAVY_ITEM_KEY = "heavy_item";
    public final static String WAITING_TIME_KEY = "waiting_time";
    public final static String CARD_TYPE_KEY = "cardtype";

    public void sendReceipt(String total, String message) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    public HashMap<String, Object> getPriceEstimate(ArrayList<String> nodes, Boolean heavyItem, int waitingTime, VehicleType vehicleType) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
