package com.ds3.crypto.engine;

import java.math.BigInteger;

public final class RSAAlgorithm
{

    /**
     * @param in The value which should be "raw RSA" transformed.
     * @param n Modulus of the public/private key.
     * @param exponent Exponent of the key.
     * @param p First prime of the private key.  If this value is null, the unaccelerated process is used.
     * @param q Second prime of the private key.
     * @param qInv Inverse of q modulo p.
     */
    public static BigInteger rsa(BigInteger in, BigInteger n, BigInteger exponent, BigInteger p, BigInteger q, BigInteger qInv)
    {
        // If we have all of the necessary components to do the process accelerated, do the accelerated process.
        if(p != null)
        {
            // If q and p are swapped, switch them back.
            if(!qInv.equals(q.modInverse(p)))
            {
                BigInteger tmp = q;
                q = p;
                p = tmp;
            }

            // Each exponent is reduced mod p-1 and q-1 by Fermat's little theorem, which keeps
            // both powers small.
            BigInteger m1 = in.mod(p).modPow(exponent.mod(p.subtract(BigInteger.valueOf(1))), p);
            BigInteger m2 = in.mod(q).modPow(exponent.mod(q.subtract(BigInteger.valueOf(1))), q);

            if(m1.equals(m2))
            {
                return m2;
            }

            // Recombines as m2 + q*h with h = (m1-m2)*qInv mod p; equal halves give h = 0, which
            // is why the early return above holds.
            BigInteger h = m1.subtract(m2).mod(p).multiply(qInv).mod(p);
            return h.multiply(q).add(m2);
        }
          // Otherwise do the unaccelerated process.
        else
        {
            return in.modPow(exponent, n);
        }
    }
}
