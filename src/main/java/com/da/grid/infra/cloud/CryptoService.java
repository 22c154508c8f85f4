/*
 * Declares string encryption and decryption, each able to fail with the standard java.security and
 * javax.crypto key, algorithm, padding and block-size exceptions, plus a time offset read as a
 * double.
 */
package com.da.grid.infra.cloud;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CryptoService {
    public double getTimeOffset();
    public String encrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    public String decrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
