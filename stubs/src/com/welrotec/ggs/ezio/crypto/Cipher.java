// Stand-in for the cipher of the Ezio crypto library (com.welrotec.ggs.ezio.crypto): raw RSA
// (the callers pad the block themselves) on javax.crypto "RSA/ECB/NoPadding".
package com.welrotec.ggs.ezio.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.RSAPublicKeySpec;

public class Cipher {

	private final javax.crypto.Cipher rsa;

	private Cipher(javax.crypto.Cipher rsa) {
		this.rsa = rsa;
	}

	public static Cipher getInstance(String algorithm) throws GeneralSecurityException {
		if (!"RSA".equals(algorithm)) {
			throw new NoSuchAlgorithmException(algorithm);
		}
		return new Cipher(javax.crypto.Cipher.getInstance("RSA/ECB/NoPadding"));
	}

	public void initEncrypt(PublicKey key) throws GeneralSecurityException {
		RSAPublicKeySpec spec = new RSAPublicKeySpec(key.getModulus(), key.getExponent());
		rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
	}

	public byte[] crypt(byte[] data) throws GeneralSecurityException {
		return rsa.doFinal(data);
	}
}
