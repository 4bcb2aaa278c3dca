/*
 * Unchecked exception carrying only a message, so it needs no throws clauses.
 */
package com.brivibex.network;

public class CertificatePinException extends RuntimeException {
	public CertificatePinException(String message) {
		super(message);
	}
}
