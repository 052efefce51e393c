package com.norroza.carservices.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the pay key so that the server can decode it: Base64 of the UTF-8 text.
 */
public class EncryptUtil {

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
