package com.brivibex.util.encryption;

import java.io.IOException;
import java.util.Base64;

public class Base64Decoder {

	/**
	 * Decodes Base64 bytes; line breaks in the input are allowed.
	 */
	public static byte[] decode(byte[] encoded) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(encoded);
		} catch (IllegalArgumentException e) {
			// Malformed input becomes a checked IOException. The MIME decoder skips characters
			// outside the Base64 alphabet.
			throw new IOException(e);
		}
	}
}
