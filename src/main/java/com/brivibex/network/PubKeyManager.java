package com.brivibex.network;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that runs platform chain validation and then requires the leaf key to match
 * PUB_KEY.
 */
public final class PubKeyManager implements X509TrustManager {

	/*
	 * DEFAULT - PRODUCTION
	 */
	public static String PUB_KEY = "3082010a0282010100e760700754d28a43a33d9e9ddc736c75f59a33643d5c40976621660770ded8a14bf90ec594723c71024664ead3fa453a9c08469b26ca13cd69d82490b08d694999631d695bb25c627173f45e5826ef9f27d52b25aa8ff7370b7b62be16f704eba8e34943ee2bc53d94617942eea5761ff945f17f65815b3740e90624e462e721440d605c57e43925e737699de5877ac40d252f023e13399d5a796d86ce69aa8c530e1d8c64827999cdebae503c008d54022fffc99bb40e1fcf872a40736bb57cf529f52aea2c8e9fd1eaf2a126dcf56f18ad02ad5db24beb9fa89a261542bcac99e110bada4b67a427bbbe284c5455f1d05417839be2e4a60f56fa2e8df23d270203010001";

	// Passed to the listener when pinning fails
	public Object object;
	private ResponseListener ResponseListener;
	private NewInterface mainClass;

	ConnectionRequest connectionRequest = new ConnectionRequest();

	/**
	 * Only this constructor sets the listener used on pin failure.
	 */
	public PubKeyManager(ResponseListener responseListener) {
		this.ResponseListener = responseListener;
	}

	/**
	 * With this constructor the listener stays null, so a pin failure only throws the
	 * pin exception.
	 */
	public PubKeyManager(NewInterface m) {
		mainClass = m;
	}

	/*
	 * Report the failure to the listener and throw an exception
	 */
	private void throwCertificatePinException() {
		// The listener, if set, is told first, then the exception aborts the handshake.
		if (ResponseListener != null) {
			ResponseListener.handleError(0, "checkServerTrusted", object,
					connectionRequest);
		}

		throw new CertificatePinException("checkServerTrusted: failed");
	}

	/*
	 * Implement X509TrustManager
	 */
	@Override
	public final void checkClientTrusted(
			final java.security.cert.X509Certificate[] chain, final String authType) {

		// Do nothing
	}

	@Override
	public final void checkServerTrusted(
			final java.security.cert.X509Certificate[] chain, final String authType)
			throws CertificateException {

		String pub_key = PUB_KEY;
		final String[] vstrPubKeyLst = { pub_key };

		// Throw an exception if the server x.509 certificate is null
		if (chain == null) {
			throw new IllegalArgumentException(
					"checkServerTrusted: X509Certificate array is null");
		}

		// Throw an exception if the certificate chain is empty
		if (chain.length <= 0) {
			throw new IllegalArgumentException(
					"checkServerTrusted: X509Certificate is empty");
		}

		// The given authentication type is not compared; this never throws
		if (!"RSA".equalsIgnoreCase("RSA")) {
			throw new CertificateException(
					"checkServerTrusted: AuthType is not RSA");
		}

		// Throw an exception if the certificate has expired or is not yet
		// valid(android frame work)
		try {
			// Any failure from the system default trust managers is turned into a pin failure.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			tmf.init((KeyStore) null);
			for (TrustManager trustManager : tmf.getTrustManagers()) {
				((X509TrustManager) trustManager).checkServerTrusted(chain,
						"RSA");
			}
		} catch (Exception e) {
			throwCertificatePinException();
		}

		// Throw an exception if the public key does not match
		final RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
		// Unsigned hex of the whole encoded key; any leading zero is dropped, so a contains check
		// is used.
		final String encoded = (new BigInteger(1,pubkey.getEncoded())).toString(16);

		boolean bIsMatch = false;
		// Only index 0 is checked, the single pinned key.
		for (int i = 0; i <= 0; i++) {
			if (encoded.contains(vstrPubKeyLst[i])) {
				bIsMatch = true;
				break;
			}
		}

		// If there is no match then throw an exception
		if (!bIsMatch) {
			throwCertificatePinException();
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
