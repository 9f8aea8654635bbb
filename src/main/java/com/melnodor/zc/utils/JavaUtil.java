/*
 * Hashes the UTF-8 bytes of a text with MD5 and returns them as hex.
 */
package com.melnodor.zc.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JavaUtil {

    /**
     * MD5 of the UTF-8 text, in hex.
     */
    public static String md5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // A missing MD5 algorithm or UTF-8 charset reaches the caller as the declared exceptions.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return CipherUtil.toHex(digest.digest(text.getBytes("UTF-8")));
    }
}
