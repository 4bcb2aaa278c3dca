// Stand-in for the raw (unpadded) RSA cipher of the ds3 crypto library (com.ds3.crypto.engine), on RSAAlgorithm.
package com.ds3.crypto.engine;

import java.math.BigInteger;
import java.security.InvalidKeyException;

public class RawRSACipher extends Cipher
{
    private PublicKey key;

    public void initEncrypt(Key key) throws InvalidKeyException
    {
        if(!(key instanceof PublicKey))
        {
            throw new InvalidKeyException("RSA public key expected");
        }
        this.key = (PublicKey)key;
    }

    /** Encrypts data as one big-endian number; the result has the modulus' byte length. */
    public byte[] crypt(byte[] data)
    {
        BigInteger n = key.getModulus();
        byte[] c = RSAAlgorithm.rsa(new BigInteger(1, data), n, key.getExponent(), null, null, null).toByteArray();
        byte[] out = new byte[(n.bitLength() + 7) / 8];
        int len = Math.min(c.length, out.length);
        System.arraycopy(c, c.length - len, out, out.length - len, len);
        return out;
    }
}
