/*
 * Single no-argument callback, and PubKeyManager stores one given to its constructor.
 */
package com.brivibex.network;

public interface NewInterface {

	public void callback();
}
