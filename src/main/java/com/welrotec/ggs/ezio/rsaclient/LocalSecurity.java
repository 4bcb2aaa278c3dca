package com.welrotec.ggs.ezio.rsaclient;

import com.welrotec.ggs.ezio.crypto.HashDigest;
import com.welrotec.ggs.ezio.utility.Utility;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * @brief This class has helper methods to build the encrypted password token
 *        using an RSA public key given as Hex modulus and exponent.
 */
public class LocalSecurity {

	/**
	 * Built once per instance, so each instance encrypts under its own key.
	 */
	private PublicKey pubKey;
	public final String RSA_EXPONENT_65537 = "10001";
	public final String RSA_EXPONENT_3 = "03";
	private boolean isDebug=false;
	private int keyTypeUsed=0;

	/**
	 * Modulus and exponent are hex strings.
	 */
	public LocalSecurity(String modulus, String exponent, boolean isDebug)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		setKeyValue(modulus, exponent);
		this.isDebug=isDebug;
	}
	/**
	 * Use 65537 as the exponent
	 *
	 * @param modulus
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public LocalSecurity(String modulus, boolean isDebug) throws NoSuchAlgorithmException, InvalidKeySpecException {
		setKeyValue(modulus, RSA_EXPONENT_65537);
		this.isDebug=isDebug;
	}
	
	/**
	 * Builds the payload for set password
	 *
	 * @param randomHex
	 * @param newPin
	 * @param salt
	 * @return payload block in Hex
	 * @throws NoSuchAlgorithmException
	 */
	private String buildBlockToSetPassword(String randomHex, String newPin, String salt) throws NoSuchAlgorithmException {
		String payload = buildPayLoad(randomHex, newPin, salt);
		byte[] AESPayload = Utility.fromString(payload);
		
		if (isDebug) {
			System.out.println("Payload bytes length: " + AESPayload.length);
		}
		
		// Layout is operation code, length byte, then the 16-byte folded hash: 18 bytes in all.
		byte[] payloadPkcs = new byte[AESPayload.length+2];
		payloadPkcs[0] = 2; // set password
		// 0x10 is 16, the byte count of the buildPayLoad output.
		payloadPkcs[1] = 0x10; // payload length
		for (int i = 2; i < payloadPkcs.length; i++) {
			payloadPkcs[i]=AESPayload[i-2];
		}
		
		String result = Utility.toString(payloadPkcs);
		if (isDebug) {
			System.out.println("Final payload: " + result);
		}
		return result;
	}

	/**
	 * Builds the payload for verify password
	 *
	 * @param randomHex
	 * @param pin
	 * @param salt
	 * @return payload block in Hex
	 * @throws NoSuchAlgorithmException
	 */
	private String buildBlockToVerifyPassword(String randomHex, String pin, String salt) throws NoSuchAlgorithmException {
		String payload = buildPayLoad(randomHex, pin, salt);
		byte[] AESPayload = Utility.fromString(payload);
		
		if (isDebug) {
			System.out.println("Payload bytes length: " + AESPayload.length);
		}
		
		byte[] payloadPkcs = new byte[AESPayload.length+2];
		// Operation code 1 marks verify, against 2 for set; the layout is otherwise identical.
		payloadPkcs[0]=1; // verify password
		payloadPkcs[1]=0x10; // payload length
		
		for (int i=2;i<payloadPkcs.length;i++) {
			payloadPkcs[i]=AESPayload[i-2];
		}
		
		String result = Utility.toString(payloadPkcs);
		if (isDebug) {
			System.out.println("Final payload: " + result);
		}
		return result;
	}

	/**
	 * Prepares a payload of SHA-256 hash of a password and salt, xor it with
	 * random hex passed.
	 *
	 * @param randomHex
	 *            Value to xor with SHA-256 hash of a password concatenated with
	 *            salt
	 * @param password
	 *            password value
	 * @param salt
	 *            salt value
	 * @return 16 bytes of XOR data in Hex
	 * @throws NoSuchAlgorithmException
	 */
	private String buildPayLoad(String randomHex, String password, String salt) throws NoSuchAlgorithmException {

		// Salt is appended after the password before hashing, so the same password with a
		// different salt gives a different payload.
		String combined = password + salt;
		
		byte[] hash = HashDigest.ComputeSHA256Bytes(Utility.encodeUTF8(combined));
		
		// randomHex must decode to at least 16 bytes, or the loop indexes past the end of r.
		byte[] r = Utility.fromString(randomHex);
		byte[] result = new byte[16];
		// first half of the hash ^ random ^ second half of the hash
		for (int i = 0; i < result.length; i++) {
			// SHA-256 gives 32 bytes, folded to 16: byte i is hash[i] ^ r[i] ^ hash[i+16].
			result[i] = (byte) (hash[i] ^ r[i] ^ hash[i + 16]);
		}

		return Utility.toString(result);
	}

	/**
	 * Set the public key by passing modulus and exponent in Hex value. Find the
	 * Class of the pubKey, if it's 1024 and 2048 based.
	 *
	 * @param modulus
	 *            pubKey modulus value
	 * @param exponent
	 *            pubKey exponent value
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	private void setKeyValue(String modulus, String exponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
		BigInteger n = new BigInteger(modulus, 16);
		BigInteger e = new BigInteger(exponent,16);
		RSAPublicKeySpec pubSpec = new RSAPublicKeySpec(n, e);
		KeyFactory fact = KeyFactory.getInstance("RSA");
		pubKey = fact.generatePublic(pubSpec);
		
		// The length is counted in hex digits: 256 digits is 128 bytes (1024-bit) and 512 is 256
		// bytes (2048-bit). Any other length leaves keyTypeUsed at 0.
		int len = modulus.trim().length();
		if (len == 256) {
			keyTypeUsed = 10; // rsa 1024 bit key, set ClassID to 10 
		} else if (len == 512) {
			keyTypeUsed = 12; // rsa 2048 bit key, set ClassID to 12 
		
		}
	}

	/**
	 * encrypts the payload for set password with RSA
	 *
	 * @param randomHex
	 * @param newPin
	 * @param salt
	 * @return encrypted token
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public String encryptSetPassword(String randomHex, String newPin, String salt) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String rsaPayload = buildBlockToSetPassword(randomHex, newPin, salt);
		// "RSA" with no mode selects PKCS#1 v1.5 padding on the default provider. The 18-byte
		// block fits well under the modulus size - 11 limit.
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		byte[] cipherData = cipher.doFinal(Utility.fromString(rsaPayload));
		return Utility.toString(cipherData);
	}

	/**
	 * encrypts the payload for verify password with RSA
	 *
	 * @param randomHex
	 * @param pin
	 * @param salt
	 * @return encrypted token
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public String encryptVerifyPassword(String randomHex, String pin, String salt) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String payLoad = buildBlockToVerifyPassword(randomHex, pin, salt);
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		byte[] cipherData = cipher.doFinal(Utility.fromString(payLoad));
		return Utility.toString(cipherData);
	}
}
