package com.meltano.engine;

import com.ds3.crypto.engine.Cipher;
import com.ds3.crypto.engine.RawRSAPublicKey;
import com.ds3.crypto.utility.Utility;

import java.math.BigInteger;

public class Security {
    private static boolean isDebug = false;
    private static int MaxPasswordLength = 0x1e;			//30 characters
    public final static String RSA_EXPONENT_3 = "03";
    public final static String RSA_EXPONENT_65537 = "10001";
    /**
     * One key is shared by all callers, and each SetKeyValue call replaces it. It starts null, so
     * SetKeyValue must run before any encryption.
     */
    private static RawRSAPublicKey pubKey = null;
    
    private Security() {
    	
    }
    
    public static String EncryptPassword(String pwd, String rn) throws Exception {
    	if ( pwd == null || pwd.equals("") ) 
    		throw new Exception("Password is empty");
    	byte[] encPin = buildBlockForPinVerify(pwd, rn);
    	return Utility.toString(encPin);
    }

    public static String EncryptPasswordChange(String exPwd, String newPwd, String rn) throws Exception {
    	if (exPwd == null || exPwd.equals("") || newPwd == null || newPwd.equals("") ) 
    		throw new Exception("Password is empty");
    	byte[] encPin = buildBlockForPinChange(exPwd, newPwd, rn);
    	return Utility.toString(encPin);
    }
    
    /**Sets Raw RSA key components with a public exponent of 0x010001
     */
    public static void SetKeyValue(String modulus) {
        // "10001" is parsed as hex, giving the exponent 65537.
        SetKeyValue(modulus, RSA_EXPONENT_65537);
    }
    
    /** Sets Raw RSA key components 
     */
    private static void SetKeyValue(String modulus,String exponent) {
    	BigInteger eValue = new BigInteger(exponent, 16);
    	BigInteger nValue = new BigInteger(modulus, 16);
        
        pubKey = new RawRSAPublicKey(nValue, eValue);
    }
    
    private static byte[] buildBlockForPinChange(String exPwd, String pwd, String rn) throws Exception {
    	int MAX_PASSWORDLENGTH=30;
    	// rn must be 16 characters, which the message counts as 8 bytes once Utility.fromString
    	// converts it.
    	if (rn.length() != 16)
    		throw new Exception("random number must be 8 bytes");
    	if (exPwd.length() > MAX_PASSWORDLENGTH)
    		throw new Exception("Existing Pin length must be less than 30 bytes");
    	if (pwd.length() > MAX_PASSWORDLENGTH)
    		throw new Exception("New Pin length must be less than 30 bytes");
    	
    	byte[] rnArr = Utility.fromString(rn);
    	byte[] exPinArr = new byte[MAX_PASSWORDLENGTH];
    	// Unused pin bytes stay 0xFF, so each pin field fills exactly 30 bytes whatever the pin
    	// length.
    	for (int i = 0; i < MAX_PASSWORDLENGTH; i++)
    		exPinArr[i] = (byte) 0xFF;
    	byte[] exPwdBytes = exPwd.getBytes();
    	System.arraycopy(exPwdBytes, 0, exPinArr, 0, exPwdBytes.length);

    	byte[] PinArr = new byte[MAX_PASSWORDLENGTH];
    	for (int i = 0; i < MAX_PASSWORDLENGTH; i++)
    		PinArr[i] = (byte) 0xFF;
    	byte[] pwdBytes = pwd.getBytes();
    	System.arraycopy(pwdBytes, 0, PinArr, 0, pwdBytes.length);
    	// The layout is rn, then the new pin, then the existing pin; with an 8-byte rn that is
    	// 8+30+30 = 68 bytes.
    	byte[] toEnc = new byte[rnArr.length+MAX_PASSWORDLENGTH*2];
    	System.arraycopy(rnArr, 0, toEnc, 0, rnArr.length);
    	System.arraycopy(PinArr, 0, toEnc, rnArr.length, PinArr.length);
    	System.arraycopy(exPinArr, 0, toEnc, rnArr.length+MAX_PASSWORDLENGTH, exPinArr.length);
    	
        //@param source The array containing the data to be padded.
        //@param sourceSize The number of bytes in the source array needing padding.
        //@param dest The destination array to store the padded data.
        //@param destSize The total number of bytes in the destination buffer. This must be at 
        //least 11 bytes greater than the sourceSize. The difference between the destSize and 
        //sourceSize should represent the byte size of the RSA modulus
        // (as for example the modulus size for a 1024 bit key is 1024 bits, or 128 bytes).
    	
    	byte[] tmp = new byte[128];
        // Pads into a 128-byte (0x80) block, the size of a 1024-bit modulus.
        Utility.pkcs1PadS(toEnc, toEnc.length, tmp, 0x80);

        byte[] pad_n = new byte[127];
        // The first padded byte is dropped, so the cipher receives the remaining 127 bytes.
        System.arraycopy(tmp, 1, pad_n, 0, 0x7f);            

        if (isDebug) System.out.println("n length:" + pad_n.length);
        
        Cipher encrypter = Cipher.getInstance("RSA");
    	encrypter.initEncrypt(pubKey);
    	        
        return encrypter.crypt(pad_n);
    }
    
    private static byte[] buildBlockForPinVerify(String pwd, String rn) throws Exception {
    	if (pwd.length() > MaxPasswordLength)
    		throw new Exception("Pin length must be less than 30 bytes");
    	
    	byte[] rnArr = Utility.fromString(rn);
    	
    	byte[] PinArr = new byte[MaxPasswordLength];
    	for (int i = 0; i < MaxPasswordLength; i++)
    		PinArr[i] = (byte) 0xFF;
    	byte[] pwdBytes = pwd.getBytes();
    	System.arraycopy(pwdBytes, 0, PinArr, 0, pwdBytes.length);

    	// rn length is not checked here; an 8-byte rn gives a block of 8+30 = 38 bytes.
    	byte[] toEnc = new byte[rnArr.length+PinArr.length];
    	System.arraycopy(rnArr, 0, toEnc, 0, rnArr.length);
    	System.arraycopy(PinArr, 0, toEnc, rnArr.length, PinArr.length);
    	
        //@param source The array containing the data to be padded.
        //@param sourceSize The number of bytes in the source array needing padding.
        //@param dest The destination array to store the padded data.
        //@param destSize The total number of bytes in the destination buffer. This must be at 
        //least 11 bytes greater than the sourceSize. The difference between the destSize and 
        //sourceSize should represent the byte size of the RSA modulus
        // (as for example the modulus size for a 1024 bit key is 1024 bits, or 128 bytes).
    	
    	byte[] tmp = new byte[128];
        // As in the change path, this pads to 128 bytes and then passes on only the last 127 of
        // them.
        Utility.pkcs1PadS(toEnc, toEnc.length, tmp, 0x80);

        byte[] pad_n = new byte[127];
        System.arraycopy(tmp, 1, pad_n, 0, 0x7f);            
        
        Cipher encrypter = Cipher.getInstance("RSA");
    	encrypter.initEncrypt(pubKey);
    	        
        return encrypter.crypt(pad_n);
    }        
}
