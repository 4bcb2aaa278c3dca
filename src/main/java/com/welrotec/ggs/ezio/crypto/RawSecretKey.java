/*
 * Secret-key form of RawKey; both constructors pass the type and bytes straight to RawKey.
 */
package com.welrotec.ggs.ezio.crypto;

public class RawSecretKey extends RawKey implements Key{

	public RawSecretKey(String type, byte[] data) {
		super(type, data);
	}

	public RawSecretKey(String type, byte[] data, int offset, int len) {
		super(type, data, offset, len);
	}

}
