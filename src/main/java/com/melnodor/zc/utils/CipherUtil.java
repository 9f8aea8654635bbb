/*
 * Hashing and encryption helpers that produce hex strings. MD5Encrypt digests a string, DESEncrypt
 * encrypts it with a key, and toHex uses ByteToHex to render bytes as uppercase hex, two
 * characters per byte. encryptPassword2 chains MD5Encrypt and toHex and lowercases the result.
 * encryptPassword hashes a string built from the reversed login name through JavaUtil.md5.
 * MD5Encrypt, DESEncrypt and encryptPassword catch their exceptions and return null or an empty
 * string instead of throwing.
 */
package com.melnodor.zc.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtil {

    private static final String TAG = CipherUtil.class.getSimpleName();
    public static final String ENCRYPTION_MD5 = "MD5";
    public static final String ENCRYPTION_RSA = "RSA";
    public static final String ENCRYPTION_DES = "DES";

    /** MD5加密 **/
    public static byte[] MD5Encrypt(String srcText) {
        byte[] bRet = null;
        // Null, empty or whitespace-only input returns null without hashing. getBytes uses the
        // platform default charset.
        if (srcText != null && srcText.trim().length() > 0) {
            try {
                MessageDigest mdMD5 = MessageDigest.getInstance(ENCRYPTION_MD5);
                mdMD5.update(srcText.getBytes());
                bRet = mdMD5.digest();
            } catch (NoSuchAlgorithmException e) {
            } catch (Exception ex) {
            }
        }
        return bRet;
    }

    public static String DESEncrypt(String text, final String key) {
        String result = null;
        try {
            // DESKeySpec uses only the first 8 bytes of the key's UTF-8 encoding. A key shorter
            // than 8 bytes throws InvalidKeyException, which is caught here, so the method returns
            // null.
            byte[] desKeyData = key.getBytes("UTF-8");
            KeySpec ks = new DESKeySpec(desKeyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance(ENCRYPTION_DES);
            SecretKey sk = skf.generateSecret(ks);

            // The bare "DES" name uses the provider's default mode and padding.
            Cipher cph = Cipher.getInstance(ENCRYPTION_DES);
            cph.init(Cipher.ENCRYPT_MODE, sk);

            byte data[] = text.getBytes("UTF-8");
            byte encryptedData[] = cph.doFinal(data);

            // The ciphertext comes back as uppercase hex. If any earlier step threw, result stays
            // null.
            result = toHex(encryptedData);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String toHex(byte[] b) {
        String result = null;
        // A null or empty array gives null, not an empty string.
        if (b != null && b.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                stringBuilder.append(ByteToHex(b[i]));
            }

            if (stringBuilder != null && stringBuilder.length() > 0) {
                result = stringBuilder.toString();
            }
        }

        return result;
    }

    public static String ByteToHex(byte b) {
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, -81
        // becomes 175.
        int bInt = b;
        if (bInt < 0) {
            bInt = b + 256;
        }
        // 转成16进制标示
        StringBuilder sb = new StringBuilder();

        // High nibble: 175/16 = 10, which appends "A". Values 0–9 append the digit itself.
        switch (bInt / 16) {
        case 10:
            sb.append("A");
            break;
        case 11:
            sb.append("B");
            break;
        case 12:
            sb.append("C");
            break;
        case 13:
            sb.append("D");
            break;
        case 14:
            sb.append("E");
            break;
        case 15:
            sb.append("F");
            break;
        default:
            sb.append(bInt / 16);
        }

        // Low nibble: 175%16 = 15, which appends "F", so -81 yields "AF". Every byte gives exactly
        // two characters.
        switch (bInt % 16) {
        case 10:
            sb.append("A");
            break;
        case 11:
            sb.append("B");
            break;
        case 12:
            sb.append("C");
            break;
        case 13:
            sb.append("D");
            break;
        case 14:
            sb.append("E");
            break;
        case 15:
            sb.append("F");
            break;
        default:
            sb.append(bInt % 16);
        }

        return sb.toString();
    }

    public static String encryptPassword(String loginName) {
        // The hashed input is reverse + original + reverse, so "ab" becomes "baabba". Its
        // JavaUtil.md5 result is lowercased. If either checked exception occurs, the empty string
        // is returned.
        StringBuffer buffer = new StringBuffer(loginName);
        String loginNameReverse = buffer.reverse().toString();
        buffer.setLength(0);

        buffer.append(loginNameReverse);
        buffer.append(loginName);
        buffer.append(loginNameReverse);

        String password = "";
        try {
            password = JavaUtil.md5(buffer.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }

        return password;
    }

    /**
     * 使用MD5加密登录密码
     */
    public static String encryptPassword2(String loginPass, String time) {
        // The password and the time are joined before hashing, so the same password hashes
        // differently for each time value.
        String values = loginPass + time;
        byte[] b = MD5Encrypt(values);

        String result = toHex(b);
        return result.toLowerCase();
    }

}
