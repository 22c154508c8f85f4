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
     * link takes both ids, while unlink takes only the delivery id.
     */
    public void link(String userId, String deliveryId) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    public void unlink(String deliveryId) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    /**
     * Filters on one key/value pair of strings and returns a string-keyed map.
     */
    public HashMap<String, Object> fetchPair(String whereKey, String whereValue) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
