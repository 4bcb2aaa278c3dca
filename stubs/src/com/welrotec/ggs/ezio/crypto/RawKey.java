// Stand-in for the raw key base class of the Ezio crypto library (com.welrotec.ggs.ezio.crypto).
package com.welrotec.ggs.ezio.crypto;

import java.util.Arrays;

public class RawKey implements Key {

	private final String type;
	private final byte[] data;

	public RawKey(String type, byte[] data) {
		this(type, data, 0, data.length);
	}

	public RawKey(String type, byte[] data, int offset, int len) {
		this.type = type;
		this.data = Arrays.copyOfRange(data, offset, offset + len);
	}

	@Override
	public String getAlgorithm() {
		return type;
	}

	@Override
	public String getFormat() {
		return "RAW";
	}

	@Override
	public byte[] getEncoded() {
		return data.clone();
	}
}
