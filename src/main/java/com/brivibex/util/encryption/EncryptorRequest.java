/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, passing ciphertext around as
 * Base64 strings. The string methods turn the key string into exactly 16 bytes through
 * getKeyBytes. They pass those same bytes as both the AES key and the initialization vector to the
 * byte-array methods, which build a new Cipher on each call. Text is encoded and decoded as UTF-8
 * on both sides, so decrypt reverses encrypt when it is given the same key string.
 */
package com.brivibex.util.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptorRequest
{
	private static final String characterEncoding = "UTF-8";
	private static final String cipherTransformation = "AES/CBC/PKCS5Padding";
	private static final String aesEncryptionAlgorithm = "AES";
	public static String encrypt(String plainText, String key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] plaintext = plainText.getBytes(characterEncoding);

		byte[] keyBytes = getKeyBytes(key);

		// Android's Base64.DEFAULT puts line breaks into long output; decrypt decodes with the
		// same flag, so the two string methods stay compatible.
		return Base64.encodeToString(encrypt(plaintext, keyBytes, keyBytes),
				Base64.DEFAULT);
	}
	public static byte[] encrypt(byte[] plainText, byte[] key, byte[] iv)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec keyS = new SecretKeySpec(key, aesEncryptionAlgorithm);

		cipher.init(Cipher.ENCRYPT_MODE,keyS, new IvParameterSpec(iv));

		return cipher.doFinal(plainText);
	}
	private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException
	{
		// Key strings shorter than 16 UTF-8 bytes are padded with zeros and longer ones are cut
		// off, so the key is always 16 bytes. For example, "abc" gives 3 key bytes followed by 13
		// zero bytes.
		byte[] keyBytes= new byte[16];
		byte[] parameterKeyBytes= key.getBytes(characterEncoding);

		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));

		return keyBytes;
	}
	public String decrypt(String text, String key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] cipheredBytes = Base64.decode(text, Base64.DEFAULT);

		byte[] keyBytes = getKeyBytes(key);

		// The decrypted bytes are read back as UTF-8, which matches how encrypt turned the plain
		// text into bytes.
		return new String(decrypt(cipheredBytes, keyBytes, keyBytes), characterEncoding);
	}
	public byte[] decrypt(byte[] text, byte[] key, byte[] iv)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec keyS = new SecretKeySpec(key, aesEncryptionAlgorithm);

		cipher.init(Cipher.DECRYPT_MODE, keyS, new IvParameterSpec(iv));

		// doFinal checks the PKCS5 padding, so a wrong key or damaged Base64 usually ends in
		// BadPaddingException, not in wrong text.
		return cipher.doFinal(text);
	}
}
