package com.da.grid.infra.cloud;

import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Delivery state updates; updateWith also sends one name/value pair. The declared exceptions match
 * SecureCloudCall.callSecureFunction.
 */
public interface SecureCloudApi {
    void update(String deliveryId, String state) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    void updateWith(String deliveryId, String state, String name, String value) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
