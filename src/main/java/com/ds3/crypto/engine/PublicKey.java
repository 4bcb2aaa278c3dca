/*
 * Adds modulus and exponent values, as BigInteger, to the basic key view.
 */
package com.ds3.crypto.engine;

import java.math.BigInteger;

public interface PublicKey extends Key
{
    public BigInteger getModulus();
    public BigInteger getExponent();
}
