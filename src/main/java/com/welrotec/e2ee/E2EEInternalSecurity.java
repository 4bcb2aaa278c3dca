/*
 * Masks a hash of a password, optionally preceded by an account id, with a random value supplied
 * by the caller. It wraps the result in a small tagged block and RSA-encrypts it with PKCS#1
 * padding under the public key built at construction. buildPayLoad hashes and XORs. The two block
 * builders prepend a one-byte tag (0x02 for setting, 0x01 for verifying) and a one-byte length.
 * Each public method hex-encodes the RSA output. The change methods join a verify block and a set
 * block into one plaintext before a single RSA encryption, with the old-password block first.
 */
package com.welrotec.e2ee;

import com.welrotec.ggs.ezio.crypto.HashDigest;
import com.welrotec.ggs.ezio.utility.E2EEUtility;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

public class E2EEInternalSecurity {
	
	/**
	 * RSA public key set once by a constructor and used by every encrypt method; the class holds
	 * no other state.
	 */
	private PublicKey pubKey;
	
	/**
	 * Selects how buildPayLoad hashes and masks; a null type falls through to the else branch
	 * there and throws "Invalid Hash Type".
	 */
	public enum E2EE_HASH_TYPE {
		HASH_TYPE_SHA256, HASH_TYPE_MD5, HASH_TYPE_SHA256_UNFOLD;
	}
	
	public E2EEInternalSecurity(String modulus) throws NoSuchAlgorithmException, InvalidKeySpecException{
		this.pubKey = E2EEUtility.setRSAPublicKeyValue(modulus);
	}
	
	public E2EEInternalSecurity(String modulus, String exp) throws NoSuchAlgorithmException, InvalidKeySpecException{
		this.pubKey = E2EEUtility.setRSAPublicKeyValue(modulus, exp);
	}
	 
	private String buildBlockToSetPassword(String randomHex, String accountId, String pwd, E2EE_HASH_TYPE type) throws Exception {
		
		byte payload[] = E2EEUtility.hexToBytes(buildPayLoad(randomHex, accountId, pwd, type));
		int size = payload.length;
		byte data[] = new byte[size + 2];
		
		// Tag 0x02 marks a set block; the next byte is the payload length, 16 for the folded
		// SHA-256 and MD5 payloads or 32 for the unfolded one, so a 16-byte payload yields an
		// 18-byte block.
		data[0] = 0x02;
		data[1] = (byte) size;
		for (int i = 0; i < size; i++) {
			data[i + 2] = payload[i];
		}

		return E2EEUtility.bytesToHex(data);
	}
	
	private String buildBlockToVerifyPassword(String randomHex, String accountId, String pwd, E2EE_HASH_TYPE type) throws Exception {
		byte payload[] = E2EEUtility.hexToBytes(buildPayLoad(randomHex, accountId, pwd, type));
		int size = payload.length;
		byte data[] = new byte[size + 2];
		
		// Same layout as buildBlockToSetPassword; only this 0x01 tag tells a verify block apart
		// from a set block.
		data[0] = 0x01;
		data[1] = (byte) size;
		for (int i = 0; i < size; i++) {
			data[i + 2] = payload[i];
		}
		return E2EEUtility.bytesToHex(data);
	}
	
	/**
	 * Hashes accountId followed by pwd as UTF-8 and checks that randomHex has exactly two hex
	 * characters per byte of the masked result before XORing the random bytes into the digest.
	 */
	private String buildPayLoad(String randomHex, String accountId, String pwd, E2EE_HASH_TYPE type) throws Exception {
		String hex;
		if(type == E2EE_HASH_TYPE.HASH_TYPE_SHA256) {
			byte sha[] = HashDigest.ComputeSHA256Bytes(E2EEUtility.encodeUTF8(accountId + pwd));
			// the digest is folded in half: both halves are XORed together with the random
			int half = sha.length / 2;
			// For SHA-256 the half is 16 bytes, so randomHex must be 32 hex characters even though
			// the digest itself is 32 bytes.
			if (randomHex.length() != half << 1) {
				throw new Exception("Invalid random size, must be " + (half << 1)+ " characters Hex String");
			}
			byte rnd[] = E2EEUtility.hexToBytes(randomHex);

			byte transformedSha[] = new byte[half];
			for (int i = 0; i < half; i++) {
				transformedSha[i] = (byte) (sha[i]  ^ rnd[i] ^ sha[i + half]);
			}
			hex = E2EEUtility.bytesToHex(transformedSha);
		} else if (type == E2EE_HASH_TYPE.HASH_TYPE_MD5) {
			byte sha[] = HashDigest.ComputeMD5Bytes(E2EEUtility.encodeUTF8(accountId + pwd));
			// MD5 gives 16 bytes, so randomHex must be 32 hex characters, and each byte becomes
			// digest[i] XOR random[i].
			if (randomHex.length() != sha.length << 1) {
				throw new Exception("Invalid random size, must be " + (sha.length << 1)+ " characters Hex String");
			}
			byte rnd[] = E2EEUtility.hexToBytes(randomHex);

			byte transformedSha[] = new byte[sha.length];
			for (int i = 0; i < sha.length; i++) {
				transformedSha[i] = (byte) (sha[i]  ^ rnd[i]);
			}
			hex = E2EEUtility.bytesToHex(transformedSha);
		} else if (type == E2EE_HASH_TYPE.HASH_TYPE_SHA256_UNFOLD) {
			byte sha[] = HashDigest.ComputeSHA256Bytes(E2EEUtility.encodeUTF8(accountId + pwd));
			// The whole 32-byte digest is kept here, so randomHex must be 64 hex characters.
			if (randomHex.length() != (sha.length << 1)) {
				throw new Exception("Invalid random size, must be " + (sha.length << 1)+ " characters Hex String");
			}
			byte rnd[] = E2EEUtility.hexToBytes(randomHex);

			byte transformedSha[] = new byte[sha.length];
			for (int i = 0; i < sha.length; i++) {
				transformedSha[i] = (byte) (sha[i]  ^ rnd[i]);
			}
			hex = E2EEUtility.bytesToHex(transformedSha);
		} else {
			throw new Exception("Invalid Hash Type");
		}
		
		return hex;
	}

	public String encryptRsaSetPwd(String randomHex, String pwd, E2EE_HASH_TYPE type) throws Exception {
		// An empty account id makes the hash cover the password alone.
		String plainText = buildBlockToSetPassword(randomHex, "", pwd, type);
		byte[] data = E2EEUtility.hexToBytes(plainText);
		
		byte[] rsaPkcs1 = E2EEUtility.encryptRSAPKCS1Padding(data, pubKey);
		return E2EEUtility.bytesToHex(rsaPkcs1);
	}
	
	public String encryptRsaPwd(String randomHex, String pwd, E2EE_HASH_TYPE type) throws Exception {
		String plainText = buildBlockToVerifyPassword(randomHex, "", pwd, type);
		byte[] data = E2EEUtility.hexToBytes(plainText);
		
		byte[] rsaPkcs1 = E2EEUtility.encryptRSAPKCS1Padding(data, pubKey);
		return E2EEUtility.bytesToHex(rsaPkcs1);
	}
	
	public String encryptRsaForSettingUser(String randomHex, String accountId, String pwd, E2EE_HASH_TYPE type) throws Exception {
		String plainText = buildBlockToSetPassword(randomHex, accountId, pwd, type);
		byte[] data = E2EEUtility.hexToBytes(plainText);
		
		byte[] rsaPkcs1 = E2EEUtility.encryptRSAPKCS1Padding(data, pubKey);
		return E2EEUtility.bytesToHex(rsaPkcs1);
	}
	
	public String encryptRsaForVerifyingUser(String randomHex, String accountId, String pwd, E2EE_HASH_TYPE type) throws Exception {
        String plainText = buildBlockToVerifyPassword(randomHex, accountId, pwd, type);
        byte[] data = E2EEUtility.hexToBytes(plainText);
        
        byte[] rsaPkcs1 = E2EEUtility.encryptRSAPKCS1Padding(data, pubKey);
        
        return E2EEUtility.bytesToHex(rsaPkcs1);
    }

	public String encryptRsaChangePwd(String oldRandomHex, String newRandomHex, String oldPwd, String newPwd, E2EE_HASH_TYPE type) throws Exception {
		String data1 = buildBlockToVerifyPassword(oldRandomHex, "", oldPwd, type);
		String data2 = buildBlockToSetPassword(newRandomHex, "", newPwd, type);
		// The old-password verify block comes before the new-password set block. With 16-byte
		// payloads that is 18 + 18 = 36 bytes under one RSA encryption, and both blocks use the
		// same hash type.
		String plainText = data1 + data2;
		byte[] data = E2EEUtility.hexToBytes(plainText);
		
		byte[] rsaPkcs1 = E2EEUtility.encryptRSAPKCS1Padding(data, pubKey);
		return E2EEUtility.bytesToHex(rsaPkcs1);
	}
	
	public String encryptRsaForChangingUser(String oldRandomHex, String newRandomHex, String accountId, String oldPwd, String newPwd, E2EE_HASH_TYPE type) throws Exception {
		// Same as encryptRsaChangePwd, except that accountId is hashed in front of each password.
		String data1 = buildBlockToVerifyPassword(oldRandomHex, accountId, oldPwd, type);
		String data2 = buildBlockToSetPassword(newRandomHex, accountId, newPwd, type);
		String plainText = data1 + data2;
		byte[] data = E2EEUtility.hexToBytes(plainText);
		
		byte[] rsaPkcs1 = E2EEUtility.encryptRSAPKCS1Padding(data, pubKey);
		return E2EEUtility.bytesToHex(rsaPkcs1);
	}
}
