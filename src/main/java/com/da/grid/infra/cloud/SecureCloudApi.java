package com.da.grid.infra.cloud;

import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * E-mail: sendEmailToSupport writes to support, sendEmail to the given address with an optional CC. The declared
 * exceptions match SecureCloudCall.callSecureFunction.
 */
public interface SecureCloudApi {
    void sendEmailToSupport(String subject, String body) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    void sendEmail(String to, String cc, String subject, String body) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
