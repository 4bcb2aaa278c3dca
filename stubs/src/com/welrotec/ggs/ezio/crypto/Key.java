// Stand-in for the key interface of the Ezio crypto library (com.welrotec.ggs.ezio.crypto), not served by any registry.
package com.welrotec.ggs.ezio.crypto;

public interface Key {
	public String getAlgorithm();
	public String getFormat();
	public byte[] getEncoded();
}
