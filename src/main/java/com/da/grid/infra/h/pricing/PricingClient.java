/*
 * Gets price estimates and sends receipts by calling named secure cloud functions inherited from
 * SecureCloudCall. Receipt details such as name, email and card come from the GridManager
 * singleton rather than from parameters. The estimate request sends the route nodes, the
 * heavy-item flag, the waiting time and a vehicle name that vehicleTypeName turns into the
 * server's string.
 */
package com.da.grid.infra.h.pricing;

import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.cloud.RideApi;
import com.da.grid.infra.cloud.SecureCloudCall;
import com.da.grid.infra.cloud.VehicleType;
import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PricingClient 
extends SecureCloudCall
implements RideApi   {

    public PricingClient(double timeOffset, double clockBase) {
        super(timeOffset, clockBase);
    }

    /**
     * Sends a receipt to the user's e-mail address, if one is set
     * @param total total amount charged to the customer
     * @param message text message to send customer
     */
    @Override
    public void sendReceipt(String total, String message)
            throws ParseException, InvalidKeyException,
                NoSuchAlgorithmException, BadPaddingException,
                IllegalBlockSizeException, NoSuchPaddingException
    {
        String userEmail = GridManager.getInstance().getEmail();
        // With no email on file, nothing is sent and no error is raised.
        if (null == userEmail || userEmail.isEmpty()) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("total",total);
        params.put("message", message);

        String name = GridManager.getInstance().getFullName();
        // Name and cardtype are added only when non-empty, while lastFourDigits below is added for
        // any non-null suffix, even "".
        if (null != name && !name.isEmpty()) {
            params.put("name", name);
        }

        if (null != GridManager.getInstance().getCardSuffix()) {
            params.put("lastFourDigits", GridManager.getInstance().getCardSuffix());
        }

        params.put("email", userEmail);

        String cardType = GridManager.getInstance().getCardType();
        if (null != cardType && !cardType.isEmpty()) {
            params.put("cardtype", cardType);
        }

        super.callSecureFunction("sendReceipt", params);
    }

    @Override
    public HashMap<String, Object> getPriceEstimate(ArrayList<String> geocodes,
                                                    Boolean heavyItem,
                                                    int waitingTime,
                                                    VehicleType vehicleType)
        throws ParseException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("nodes", geocodes);
        // A null heavyItem throws NullPointerException when it is unboxed here.
        params.put("heavy_item", heavyItem.booleanValue());
        params.put("vehicle_type", vehicleTypeName(vehicleType));
        params.put("waiting_time", waitingTime);

        // The unchecked cast expects "getPricingInfo" to return a map and throws
        // ClassCastException otherwise.
        return (HashMap<String, Object>) super.callSecureFunction("getPricingInfo", params);
    }

    private String vehicleTypeName(VehicleType vehicleType) {
        // Any vehicle type not matched below, including constants added to VehicleType later,
        // falls back to "car". A null vehicleType throws NullPointerException at the switch.
        String retVal = "car";
        switch (vehicleType) {
            case VehicleTypeCar:
                retVal = "car";
            break;

            case VehicleTypeScooter:
                retVal = "scooter";
            break;
        }

        return retVal;
    }

}
