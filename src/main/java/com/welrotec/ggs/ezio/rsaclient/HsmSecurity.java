package com.welrotec.ggs.ezio.rsaclient;

import com.welrotec.ggs.ezio.crypto.Cipher;
import com.welrotec.ggs.ezio.crypto.RawRSAPublicKey;
import com.welrotec.ggs.ezio.utility.Utility;

import java.math.BigInteger;

/**
 * @brief This class has helper methods to build the encrypted pin token
 *        using an RSA public key given as a Hex modulus.
 */
public class HsmSecurity {

	  /**
	   * Only RSA_EXPONENT_65537 is used by the shown methods; other exponents go through the
	   * two-argument SetKeyValue.
	   */
	  public static final String RSA_EXPONENT_3 = "03";
	  public static final String RSA_EXPONENT_65537 = "10001";

	  /**
	   * Shared by every caller: SetKeyValue overwrites both fields, and each encrypt call uses
	   * whichever key was set last.
	   */
	  private static boolean Is2048;
	  private static RawRSAPublicKey pubKey;
	  private static boolean isDebug=false;
	  private static int MaxPasswordLength = 30;

	  private HsmSecurity() {
	  }

	  /**
	   * Set modulus value and use RSA_EXPONENT_65537 as exponent by default
	   *
	   * @param modulus
	   */
	  public static void SetKeyValue(String modulus) {
	    // Hex "10001" is 65537.
	    SetKeyValue(modulus, RSA_EXPONENT_65537);
	  }

	  /**
	   * Set modulus and exponent value for RSA public key
	   *
	   * @param modulus
	   *          in Hex
	   * @param exponent
	   *          in Hex
	   */
	  private static void SetKeyValue(String modulus, String exponent) {
	    BigInteger e = new BigInteger(exponent, 16);
	    BigInteger n = new BigInteger(modulus, 16);
	    pubKey = new RawRSAPublicKey(n, e);
	    // Only a hex modulus of exactly 512 characters (256 bytes) selects 256-byte blocks; any
	    // other length, including one with its leading zero digits dropped, selects 128-byte
	    // blocks.
	    Is2048 = modulus.length() == 512;
	  }

	  /**
	   * Encrypts pin data with PKCS#1 V1.5 padding for remote
	   * set/change/verify password
	   *
	   * @param pin
	   *          new pin to set/change or pin to verify
	   * @param randomNumber
	   * @return encrypted token
	   * @throws Exception
	   */
	  public static String EncryptPassword(String pin, String randomNumber) throws Exception {
	    // Null and empty PINs are rejected here, before any length check or padding.
	    if (pin == null || pin.equals("")) {
	      throw new Exception("Password is empty");
	    }
	    return Utility.toString(buildBlockForPinVerify(pin, randomNumber));
	  }

	  /**
	   * Encrypts existing and new pin data with PKCS#1 V1.5 padding for
	   * remote change password
	   *
	   * @param existingPin
	   * @param newPin
	   * @param randomNumber
	   * @return encrypted token
	   * @throws Exception
	   */
	  public static String EncryptPasswordChange(String existingPin, String newPin, String randomNumber) throws Exception {
	    if ((existingPin == null) || existingPin.equals("")) {
	      throw new Exception("Password is empty");
	    }

	    if ((newPin == null) || newPin.equals("")) {
	      throw new Exception("Password is empty");
	    }
	    return Utility.toString(buildBlockForPinChange(existingPin, newPin, randomNumber));
	  }

	  private static byte[] buildBlockForPinChange(String existingPin, String newPin, String randomNumber) throws Exception {
	    // 16 hex characters decode to the 8-byte random number that starts the payload.
	    if (randomNumber.length() != 16) {
	      throw new Exception("random number must be 8 bytes");
	    }

	    // The limit counts chars, but the copy below needs the default-charset bytes of each PIN
	    // to fit in 30, or arraycopy throws.
	    if (existingPin.length() > MaxPasswordLength) {
	      throw new Exception("Existing Pin length must be less than 30 bytes");
	    }

	    if (newPin.length() > MaxPasswordLength) {
	      throw new Exception("New Pin length must be less than 30 bytes");
	    }

	    byte[] R_hex = Utility.fromString(randomNumber);
	    byte[] TempPin = new byte[MaxPasswordLength];

	    // Fill with 0xFF for padding of the PIN code
	    for (int i = 0; i < TempPin.length; i++) {
	      // Unused PIN bytes stay 0xFF, e.g. "1234" becomes 31 32 33 34 followed by 26 bytes of
	      // FF.
	      TempPin[i] = (byte) 0xff;
	    }

	    byte[] PinArr = existingPin.getBytes();
	    System.arraycopy(PinArr, 0, TempPin, 0, PinArr.length);

	    byte[] TempNPin = new byte[MaxPasswordLength];
	    // Fill with 0xFF for padding of the PIN code
	    for (int i = 0; i < TempNPin.length; i++) {
	      TempNPin[i] = (byte) 0xff;
	    }

	    PinArr = newPin.getBytes();
	    System.arraycopy(PinArr, 0, TempNPin, 0, PinArr.length);
	    // With an 8-byte random number: 8 + 30 + 30 = 68 bytes.
	    byte[] PayLoad = new byte[R_hex.length + TempNPin.length + TempPin.length];

	    // random | new pin | existing pin
	    System.arraycopy(R_hex, 0, PayLoad, 0, R_hex.length);
	    System.arraycopy(TempNPin, 0, PayLoad, R_hex.length, TempNPin.length);
	    System.arraycopy(TempPin, 0, PayLoad, (R_hex.length + TempNPin.length), TempPin.length);

	    int blockSize = Is2048 ? 256 : 128;
	    byte[] Block = new byte[blockSize];

	    /* pad the payload with PKCS#1 v1.5 */
	    Utility.pkcs1PadS(PayLoad, PayLoad.length, Block, blockSize);

	    // drop the leading byte of the padded block
	    byte[] r = new byte[Block.length - 1];
	    // r is blockSize - 1 bytes: 127 for a 128-byte block, 255 for a 256-byte block.
	    System.arraycopy(Block, 1, r, 0, r.length);

	    if (isDebug)
	    {
	      System.out.println("n:" + Utility.toString(r));
	    }

	    // Create a cipher using that key to initialize it
	    Cipher cipher_rsa = Cipher.getInstance("RSA");

	    // Now, you can use the cipher to encrypt the message
	    cipher_rsa.initEncrypt(pubKey);
	    return cipher_rsa.crypt(r);
	  }

	  private static byte[] buildBlockForPinVerify(String pin, String randomNumber) throws Exception {
	    if (pin.length() > MaxPasswordLength) {
	      throw new Exception("Pin length must be less than 30 bytes");
	    }

	    // The random number's length is not checked on this path, so the payload is its decoded
	    // length plus 30 bytes.
	    byte[] R_hex = Utility.fromString(randomNumber);
	    byte[] TempPin = new byte[MaxPasswordLength];

	    // Fill with 0xFF for padding of the PIN code
	    for (int i = 0; i < TempPin.length; i++) {
	      TempPin[i] = (byte) 0xff;
	    }

	    byte[] PinArr = pin.getBytes();
	    System.arraycopy(PinArr, 0, TempPin, 0, PinArr.length);
	    byte[] PayLoad = new byte[R_hex.length + TempPin.length];

	    System.arraycopy(R_hex, 0, PayLoad, 0, R_hex.length);
	    System.arraycopy(TempPin, 0, PayLoad, R_hex.length, TempPin.length);

	    int blockSize = Is2048 ? 256 : 128;
	    byte[] Block = new byte[blockSize];

	    /* pad the payload with PKCS#1 v1.5 */
	    Utility.pkcs1PadS(PayLoad, PayLoad.length, Block, blockSize);

	    // drop the leading byte of the padded block
	    byte[] r = new byte[Block.length - 1];
	    System.arraycopy(Block, 1, r, 0, r.length);

	    // Create a cipher using that key to initialize it
	    Cipher cipher_rsa = Cipher.getInstance("RSA");

	    // Now, you can use the cipher to encrypt the message
	    cipher_rsa.initEncrypt(pubKey);
	    return cipher_rsa.crypt(r);
	  }

}
