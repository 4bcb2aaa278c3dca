// Stand-in for the byte/hex helpers of the Ezio crypto library (com.welrotec.ggs.ezio.utility).
package com.welrotec.ggs.ezio.utility;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

public class Utility {

	/** Bytes to upper case hex. */
	public static String toString(byte[] data) {
		return E2EEUtility.bytesToHex(data);
	}

	/** Hex to bytes. */
	public static byte[] fromString(String hex) {
		return E2EEUtility.hexToBytes(hex);
	}

	public static byte[] encodeUTF8(String str) {
		return E2EEUtility.encodeUTF8(str);
	}

	/** Writes the unsigned magnitude of value, preceded by its length in two bytes. */
	public static void toStream(BigInteger value, OutputStream out) throws IOException {
		byte[] b = value.toByteArray();
		int off = b.length > 1 && b[0] == 0 ? 1 : 0;
		int len = b.length - off;
		out.write(len >>> 8);
		out.write(len);
		out.write(b, off, len);
	}

	/**
	 * PKCS#1 v1.5 encryption padding (block type 2): 00 02, non-zero random bytes, 00, then the
	 * source bytes, filling destSize bytes of dest.
	 */
	public static void pkcs1PadS(byte[] source, int sourceSize, byte[] dest, int destSize) throws Exception {
		int psLen = destSize - sourceSize - 3;
		if (psLen < 8) {
			throw new Exception("Invalid message size to be padded");
		}
		byte[] ps = E2EEUtility.generateNonZeroRandom(psLen);
		dest[0] = 0;
		dest[1] = 2;
		System.arraycopy(ps, 0, dest, 2, psLen);
		dest[psLen + 2] = 0;
		System.arraycopy(source, 0, dest, psLen + 3, sourceSize);
	}
}
