/*
 * Holds an RSA public key as a modulus and exponent pair, both required to be non-null, and
 * serializes it with Utility.toStream, exponent first and modulus second.
 */
package com.welrotec.ggs.ezio.crypto;

import com.welrotec.ggs.ezio.utility.Utility;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class RawRSAPublicKey implements PublicKey{
	
	private BigInteger n;
	private BigInteger e;

	public RawRSAPublicKey(BigInteger n, BigInteger e) {
		// Both values are checked here, so getEncoded and the accessors never see a null.
		if( n == null ) throw new NullPointerException();
		if( e == null ) throw new NullPointerException();
		this.n=n;
		this.e=e;
	}
	
	@Override
	public String getAlgorithm() {
		return "RSA";
	}

	/**
	 * Raw encoding: exponent followed by modulus.
	 */
	@Override
	public byte[] getEncoded() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		BufferedOutputStream stream = new BufferedOutputStream(buffer);
		try {
			Utility.toStream(getExponent(), stream);
			Utility.toStream(getModulus(), stream);
			stream.flush();
			stream.close();
			return buffer.toByteArray();
		} catch (IOException ex) {
			// An I/O failure during encoding returns null instead of throwing, so callers must
			// check the result.
			return null;
		}
	}

	@Override
	public BigInteger getExponent() {
		return e;
	}

	@Override
	public String getFormat() {
		return "RAW";
	}

	@Override
	public BigInteger getModulus() {
		return n;
	}

}
