// Stand-in for the cipher factory of the ds3 crypto library (com.ds3.crypto.engine), not served by any registry.
package com.ds3.crypto.engine;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public abstract class Cipher
{
    /** "RSA" alone means raw RSA ("RSA/ECB/NONE"), served by IJCE. */
    public static Cipher getInstance(String algorithm) throws NoSuchAlgorithmException
    {
        String transformation = algorithm.indexOf('/') < 0 ? algorithm + "/ECB/NONE" : algorithm;
        Cipher cipher = (Cipher) IJCE.getImplementation(transformation, algorithm);
        if(cipher == null)
        {
            throw new NoSuchAlgorithmException(algorithm);
        }
        return cipher;
    }

    public abstract void initEncrypt(Key key) throws InvalidKeyException;

    public abstract byte[] crypt(byte[] data);
}
