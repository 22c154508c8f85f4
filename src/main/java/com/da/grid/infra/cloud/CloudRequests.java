package com.da.grid.infra.cloud;

import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CloudRequests {
    /**
     * sendSmsCode texts the message, which carries the verification code, to the phone number;
     * sendChatRequest sends a message alone.
     */
    public void sendSmsCode(String phoneNumber, String message) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    public void sendChatRequest(String message) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    /**
     * Checks the code sent to the phone number; the answer holds "result" and, on a match, "apiKey".
     */
    public HashMap<String, Object> verifySmsCode(String phoneNumber, String code) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
