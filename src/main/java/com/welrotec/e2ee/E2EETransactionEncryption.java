/*
 * Encrypts a map of transaction fields in two layers. A fresh 24-byte random key is RSA-encrypted
 * with PKCS#1 padding under the constructor's public key, and the same key encrypts the
 * URL-encoded fields with 3DES in ECB mode. The output is the hex of a text header giving the RSA
 * block length, then the RSA block, then the 3DES ciphertext.
 */
package com.welrotec.e2ee;

import com.welrotec.ggs.ezio.utility.E2EEUtility;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class E2EETransactionEncryption {

	private PublicKey pubKey;
	
	public E2EETransactionEncryption(String modulus) throws NoSuchAlgorithmException, InvalidKeySpecException{
		this.pubKey = E2EEUtility.setRSAPublicKeyValue(modulus);
	}
	
	public E2EETransactionEncryption(String modulus, String exp) throws NoSuchAlgorithmException, InvalidKeySpecException{
		this.pubKey = E2EEUtility.setRSAPublicKeyValue(modulus, exp);
	}
	
	/**
	 * Joins the encoded key=value pairs with '&' in HashMap iteration order, which is not defined.
	 * It pads with '~' until the length plus one is a multiple of 8, then prefixes one char
	 * holding the pad count. For "a=1" it adds four '~', giving 8 bytes that start with char 4.
	 */
	private byte[] formatTransationData(HashMap<String, String> transationData) {
		String data = "";
		for (String key : transationData.keySet()) {
			String value = transationData.get(key);
			data += E2EEUtility.encodeURIComponent(key) + "=" + E2EEUtility.encodeURIComponent(value) + "&";
		}

		if (data.length() > 0) {
			data = data.substring(0, data.length() - 1);
		}

		int padding = 0;

		while ((data.length() + 1)  % 8 != 0) {
			data += "~";
			padding++;
		}
		return ((char) padding + data).getBytes();
	}
	
	/**
	 * Builds "0", the block length in decimal and a NUL terminator; a 256-byte RSA block gives the
	 * five bytes "0256\0".
	 */
	private byte[] generateHeader(int rsaBlockLength) {
		String hex = "";
		hex += "0";
		hex += rsaBlockLength;
		hex += '\0';
		return hex.getBytes();
	}
	
	public String encryptTransactionData(HashMap<String, String> transationData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Gen a new 3DES key
		// PKCS1 encrypt the 3DES Key using RSA
		// 3DES encrypt the transaction data using the 3DES key above
		// add header
		byte[] icc = E2EEUtility.generateRandom(24);
		byte[] rsaBlock = E2EEUtility.encryptRSAPKCS1Padding(icc, this.pubKey);
		byte[] header = generateHeader(rsaBlock.length);
		byte[] transactionData = formatTransationData(transationData);
		// icc is both the RSA plaintext and the 3DES key, which ties the two parts of the output
		// together.
		byte[] e3DESTD = E2EEUtility.encrypt3DESECB(transactionData, icc);
		
		byte[] all = new byte[header.length + rsaBlock.length + e3DESTD.length];
		System.arraycopy(header, 0, all, 0, header.length);
		System.arraycopy(rsaBlock, 0, all, header.length, rsaBlock.length);
		System.arraycopy(e3DESTD, 0, all, header.length + rsaBlock.length, e3DESTD.length);
		
		return E2EEUtility.bytesToHex(all);
	}
}
