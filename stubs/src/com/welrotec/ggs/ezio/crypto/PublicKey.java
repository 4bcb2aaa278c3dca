// Stand-in for the public key interface of the Ezio crypto library (com.welrotec.ggs.ezio.crypto).
package com.welrotec.ggs.ezio.crypto;

import java.math.BigInteger;

public interface PublicKey extends Key {
	public BigInteger getModulus();
	public BigInteger getExponent();
}
