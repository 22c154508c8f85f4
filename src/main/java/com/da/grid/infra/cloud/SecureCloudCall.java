/*
 * Wraps a Parse cloud function call so the request carries an encrypted time stamp. The current
 * Unix time in seconds is shifted by the two constructor values, formatted as a whole number and
 * encrypted through GridManager. It is then added to the caller's data, which is sent as one JSON
 * string under "payload".
 */
package com.da.grid.infra.cloud;

import com.ellenia.grid.infra.GridManager;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class SecureCloudCall {
    private final String secureTimeKey = "secureTime";
    private double serverOffset;
    private double clockBase;

    public SecureCloudCall(double offset, double clockBase) {
        serverOffset = offset;
        this.clockBase = clockBase;
    }

    protected Object callSecureFunction(String funcName, HashMap<String, Object> data) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Integer division gives whole seconds. For example, 1000 s with clockBase 10 and offset
        // 2.6 gives 992.6, which is formatted as "993".
        double epoch = System.currentTimeMillis() / 1000L;
        epoch = epoch - clockBase + serverOffset;

        DecimalFormat epochTimeFormat = new DecimalFormat("#.#");
        epochTimeFormat.setMaximumFractionDigits(0);
        String formattedEpochTime = epochTimeFormat.format(epoch);
        String encrypted = GridManager.getInstance().encrypt(formattedEpochTime);

        // The caller's map keeps this key after the call.
        data.put(secureTimeKey, encrypted);
        JSONObject json = new JSONObject(data);

        HashMap<String, Object> dataFinal = new HashMap<>();
        dataFinal.put("payload", json.toString());

        return ParseCloud.callFunction(funcName, dataFinal);
    }
}
