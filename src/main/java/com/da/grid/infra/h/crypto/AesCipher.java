/*
 * Encrypts and decrypts strings with AES under a fixed key built into the class, passing the
 * ciphertext around as single-line Base64 text. encrypt and decrypt build the same 32-byte key the
 * same way, so text encrypted by one round-trips through the other. getTimeOffset always reports
 * 0.0.
 */
package com.da.grid.infra.h.crypto;

import android.util.Base64;

import com.da.grid.infra.cloud.CryptoService;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements CryptoService {
    private final String key = "AES_KEY_PLACEHOLDER";

    @Override
    public double getTimeOffset() {
        // Always 0.0, the same value on every call.
        return Double.parseDouble("0.0");
    }

    @Override
    public String encrypt(String data) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        // key is zero-padded to 32 bytes
        final byte[] keyBytes = new byte[32];
        // Copies key.length() bytes into the front of the buffer, and any remaining bytes stay
        // zero. A 32-byte buffer gives a 256-bit AES key.
        System.arraycopy(key.getBytes(),
                0,
                keyBytes,
                0,
                key.length());

        final SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
        // The bare "AES" transformation uses the provider's default mode and padding, and decrypt
        // must use the same transformation string.
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        // getBytes() uses the platform default charset, and decrypt rebuilds the string with the
        // same default.
        byte[] encrypted = cipher.doFinal(data.getBytes());
        String retVal = Base64.encodeToString(encrypted, Base64.DEFAULT);
        // Base64.DEFAULT breaks long output into lines, and stripping "\n" makes the result one
        // line.
        return retVal.replace("\n", "");
    }

    /**
     * Decrypt an encrypted string
     * @param encrypted the encrypted string to decrypt
     * @return the decrypted string
     */
    @Override
    public String decrypt(String encrypted)  throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        // This must build exactly the same key bytes as encrypt, or doFinal fails with
        // BadPaddingException or returns garbage.
        final byte[] keyBytes = new byte[32];
        System.arraycopy(key.getBytes(),
                0,
                keyBytes,
                0,
                key.length());

        final SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, aesKey);
        // Input that is not valid Base64 throws IllegalArgumentException here, before any cipher
        // work happens.
        byte[] decoded = Base64.decode(encrypted, Base64.DEFAULT);
        byte[] clearText = cipher.doFinal(decoded);
        return new String(clearText);
    }
}
