package com.welrotec.ggs.ezio.utility;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class has some helper methods for E2EE and some utility methods needed
 * by other classes to perform actual E2EE tasks
 */
public class E2EEUtility {

    private final static String RSA_EXPONENT_65537 = "10001";

    /**
     * Upper-case digits, so bytesToHex gives "0A", not "0a".
     */
    private final static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F' };

    public static String bytesToHex(byte b[]) {
        return bytesToHex(b, 0, b.length);
    }

    public static String bytesToHex(byte b[], int offset, int len) {

        // Two hex chars per byte; offset + len past the end of b throws
        // ArrayIndexOutOfBoundsException.
        char buf[] = new char[len << 1];

        int p = 0;

        for (int i = offset; i < (offset + len); i++) {
            int bByte = b[i];

            // The byte is sign-extended to int, so the mask keeps only the high nibble, e.g. 0xAB
            // gives 'A' then 'B'.
            buf[p++] = hexDigits[(bByte >>> 4) & 0xf];
            buf[p++] = hexDigits[bByte & 0xf];
        }
        return new String(buf);
    }

    private static int charToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        // Every hex parser in this class rejects non-hex characters through this exception.
        throw new IllegalArgumentException("invalid hex digit '" + c + "'");
    }

    /**
     * Counts the bytes needed to encode the chars as UTF-8 (NUL takes two bytes).
     *
     * @param input
     * @param begin
     * @param count
     * @return int
     */
    public static int countUTF8(char[] input, int begin, int count) {
        int result = 0;
        if (input != null) {

            while (count-- > 0) {
                char cp = input[begin++];

                // Each char is counted on its own, so a surrogate pair takes 3 + 3 bytes. This
                // must match encodeUTF8, which relies on it to size its buffer.
                if (cp <= 0x7f && cp != 0) {
                    result += 1;
                } else if (cp > 0x7ff) {
                    result += 3;
                } else {
                    result += 2;
                }
            }
        }
        return result;
    }

    public static String encodeURIComponent(String str) {
        String result = str;
        try {
            // URLEncoder does form encoding ('+' for space, escaped !'()~). The replacements undo
            // this, so "a b!" becomes "a%20b!". If the catch is taken, the input is returned
            // unchanged.
            result = URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20").replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'").replaceAll("\\%28", "(").replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * Encodes the chars as UTF-8 into output.
     *
     * @param input
     * @param begin
     * @param count
     * @param output
     * @param outBegin
     * @return number of bytes written
     */
    public static int encodeUTF8(char[] input, int begin, int count, byte[] output, int outBegin) {
        int realBegin = outBegin;
        if (input != null && output != null) {

            while (count-- > 0) {
                char cp = input[begin++];

                if (cp <= 0x7f && cp != 0) { // 0xxxxxxx
                    output[outBegin++] = (byte) cp;
                } else if (cp > 0x7ff) { // 1110xxxx 10xxxxxx 10xxxxxx
                    // A char is at most 0xFFFF, so cp >> 12 fits the four free bits of the lead
                    // byte.
                    output[outBegin++] = (byte) (0xe0 | ((cp >> 12)));
                    output[outBegin++] = (byte) (0x80 | ((cp >> 6) & 0x3f));
                    output[outBegin++] = (byte) (0x80 | (cp & 0x3f));
                } else { // 110xxxxx 10xxxxxx
                    // This branch also takes NUL, writing it as C0 80 rather than a single zero
                    // byte.
                    output[outBegin++] = (byte) (0xc0 | ((cp >> 6)));
                    output[outBegin++] = (byte) (0x80 | (cp & 0x3f));
                }
            }
        } else {
            // A null array writes nothing and reports 0 bytes.
            return 0;
        }
        return outBegin - realBegin;
    }

    public static byte[] encodeUTF8(String str) {
        byte[] data = null;
        if (str != null) {
            char[] chs = str.toCharArray();
            // The buffer is sized exactly by countUTF8. A null string returns null.
            data = new byte[countUTF8(chs, 0, chs.length)];
            encodeUTF8(chs, 0, chs.length, data, 0);
        }
        return data;
    }

    public static byte[] encrypt3DESECB(byte[] input, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keyspec = new SecretKeySpec(key, "DESede");
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes and adds a full
        // 8-byte block when the input is already a multiple of 8.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec);
        return cipher.doFinal(input);
    }

    /**
     * encrypt data with RSA / nopadding
     * 
     * @param input
     * @param key
     * @return byte[]
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] encryptRSANoPadding(byte[] input, PublicKey key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // With no padding, input longer than the modulus is rejected, and shorter input is read as
        // a big-endian number.
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    public static byte[] encryptRSAPKCS1Padding(byte[] input, PublicKey key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA");// default is RSA/ECB/PKCS1Padding
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    /**
     * generate a non zero random numbers
     * 
     * @param len
     * @return <code>byte[]</code>
     */
    public static byte[] generateNonZeroRandom(int len) {
        // A new SecureRandom is created on every call.
        SecureRandom randomGenerator = new SecureRandom();

        byte[] temp = new byte[1];
        byte[] outData = new byte[len];

        for (int i = 0; i < outData.length; i++) {
            // Zero bytes are redrawn, so every output byte is in 1..255.
            do {
                randomGenerator.nextBytes(temp);
            } while (temp[0] == 0);

            outData[i] = temp[0];
        }

        return outData;
    }

    /**
     * generate random numbers
     *
     * @param len
     * @return byte[]
     */
    public static byte[] generateRandom(int len) {
        SecureRandom randomGenerator = new SecureRandom();
        byte[] temp = new byte[1];
        byte[] outData = new byte[len];
        for (int i = 0; i < outData.length; i++) {
            randomGenerator.nextBytes(temp);
            outData[i] = temp[0];
        }
        return outData;
    }

    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        int nByte = 0;

        // The result has (length + 1) / 2 bytes, e.g. "ABC" gives 0A BC and "" gives an empty
        // array.
        byte[] buf = new byte[(length + 1) / 2];

        if (length % 2 == 1) {
            // odd length: the first digit makes a byte on its own
            buf[nByte++] = (byte) charToInt(hex.charAt(0));
            length--;

            for (int i = 1; i < length; i += 2) {
                buf[nByte++] = (byte) (charToInt(hex.charAt(i)) << 4 | charToInt(hex.charAt(i + 1)));
            }
        } else {

            for (int i = 0; i < length; i += 2) {
                buf[nByte++] = (byte) (charToInt(hex.charAt(i)) << 4 | charToInt(hex.charAt(i + 1)));
            }
        }
        return buf;
    }

    /**
     * Pad data according to pkcs#1v1.5, padding for encryption
     * 
     * @param data
     * @param paddedLen
     * @return <code>byte[]</code>
     * @throws Exception
     */
    public static byte[] padDataPKCS1Customize(byte[] data, int paddedLen) throws Exception {

        // 11 bytes of overhead: 00 02, at least 8 non-zero random bytes, and a 00 separator. For
        // example, with paddedLen 128 data may be up to 117 bytes, and 68 bytes of data get 57
        // random bytes.
        if (data.length > (paddedLen - 11)) {
            throw new Exception("Invalid message size to be padded");
        }

        // create an array of non zero random bytes (RND)
        byte[] rnd = generateNonZeroRandom(paddedLen - data.length - 3);
        byte[] paddedData = new byte[paddedLen];

        paddedData[0] = 0;
        paddedData[1] = 2;

        System.arraycopy(rnd, 0, paddedData, 2, rnd.length);

        // zero byte separating RND from the data
        paddedData[rnd.length + 2] = 0;

        System.arraycopy(data, 0, paddedData, rnd.length + 3, data.length);
        return paddedData;
    }

    /**
     * Set RSA public key value with RSA_EXPONENT_65537 in Hex
     *
     * @param modulus
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PublicKey setRSAPublicKeyValue(String modulus) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return setRSAPublicKeyValue(modulus, RSA_EXPONENT_65537);
    }

    /**
     * Set the public key by passing modulus and exponent in Hex value.
     *
     * @param modulus
     *            pubKey modulus value
     * @param exponent
     *            pubKey exponent value
     * @return PublicKey
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PublicKey setRSAPublicKeyValue(String modulus, String exponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Parsed as unsigned hex; a "0x" prefix or sign-free non-hex text throws
        // NumberFormatException.
        BigInteger n = new BigInteger(modulus, 16);
        BigInteger e = new BigInteger(exponent,16);
        RSAPublicKeySpec pubSpec = new RSAPublicKeySpec(n, e);
        return KeyFactory.getInstance("RSA").generatePublic(pubSpec);
    }
}
