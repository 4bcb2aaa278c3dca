// Stand-in for the raw RSA public key of the ds3 crypto library; same key as the Ezio stand-in's.
package com.ds3.crypto.engine;

import java.math.BigInteger;

public class RawRSAPublicKey extends com.welrotec.ggs.ezio.crypto.RawRSAPublicKey implements PublicKey
{
    public RawRSAPublicKey(BigInteger n, BigInteger e)
    {
        super(n, e);
    }
}
