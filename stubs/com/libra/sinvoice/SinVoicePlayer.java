/*
 * Stand-in for the SinVoice sound-code player (not served by Maven Central): only its hex helper is
 * used, which writes each byte as two upper-case hex digits.
 */
package com.libra.sinvoice;

public class SinVoicePlayer {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private SinVoicePlayer() {
    }

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
