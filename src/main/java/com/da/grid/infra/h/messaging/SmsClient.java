/*
 * Sends SMS verification codes and chat messages and checks codes by calling named secure cloud
 * functions inherited from SecureCloudCall. Each method builds a parameter map and passes it with
 * a function name to callSecureFunction. sendSmsCode normalizes the number first, while
 * verifySmsCode sends its number exactly as given.
 */
package com.da.grid.infra.h.messaging;

import com.da.grid.infra.cloud.CloudRequests;
import com.da.grid.infra.cloud.SecureCloudCall;
import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SmsClient
        extends SecureCloudCall
        implements CloudRequests
{
    /**
     * Passes both timing values straight to SecureCloudCall; this class does not use them itself.
     */
    public SmsClient(double timeOffset, double clockBase) {
        super(timeOffset, clockBase);
    }

    @Override
    public void sendSmsCode(String phoneNumber, String message)
            throws ParseException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        // drop a leading '+' with the three characters after it, then any leading zeros
        if (phoneNumber.startsWith("+")) {
            // For example "+1230456" becomes "0456" and then "456" in the loop below. A "+" number
            // shorter than four characters throws StringIndexOutOfBoundsException.
            phoneNumber = phoneNumber.substring(4);
        }

        // Also strips a domestic or "00" prefix, so "00456" becomes "456". The loop stops on an
        // empty string.
        while (phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1);
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("number", phoneNumber);
        params.put("message", message);

        callSecureFunction("sendSmsCode", params);
    }

    @Override
    public void sendChatRequest(String message)
            throws ParseException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("message", message);

        callSecureFunction("sendChatRequest", params);
    }


    @Override
    public HashMap<String, Object> verifySmsCode(String phone, String code)
            throws ParseException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("number", phone);
        params.put("code", code);

        // The unchecked cast expects the cloud function to return a map and throws
        // ClassCastException for any other result type.
        return (HashMap<String, Object>) callSecureFunction("verifySmsCode2", params);
    }
}
