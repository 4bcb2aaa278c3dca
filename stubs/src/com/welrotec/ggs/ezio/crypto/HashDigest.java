// Stand-in for the digest helper of the Ezio crypto library (com.welrotec.ggs.ezio.crypto), on java.security.MessageDigest.
package com.welrotec.ggs.ezio.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashDigest {

	public static byte[] ComputeSHA256Bytes(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(data);
	}

	public static byte[] ComputeMD5Bytes(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("MD5").digest(data);
	}
}
