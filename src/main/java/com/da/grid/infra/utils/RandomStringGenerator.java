/*
 * Builds random strings of a fixed length from the 36 characters 0-9 and a-z. Each instance reuses
 * one char buffer, refills it on every call and returns it as a new String.
 */
package com.da.grid.infra.utils;

import java.util.Random;

public class RandomStringGenerator {


    private final static char[] alphabet;

    static {
        StringBuilder sb = new StringBuilder();
        // '0'-'9'
        for (char c = '0'; c <= '9'; ++c) {
            sb.append(c);
        }
        // 'a'-'z'
        for (char c = 'a'; c <= 'z'; ++c) {
            sb.append(c);
        }
        /** allowed characters */
        alphabet = sb.toString().toCharArray();
    }
    private final Random random = new Random();

    private final char[] buffer;

    /**
     * length must be at least 1; zero or a negative value throws IllegalArgumentException.
     */
    public RandomStringGenerator(int length) {
        if (length < 1){
            throw new IllegalArgumentException("length < 1: " + length);
        }
        buffer = new char[length];
    }

    public String randomString() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = alphabet[random.nextInt(alphabet.length)];
        }
        return new String(buffer);
    }
}
