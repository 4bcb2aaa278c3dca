package com.brivibex.meltano;

/**
 * Defines three integer error codes as public constants for shared use.
 */
public class AuthErrorCodes {
	
	public static final int RECOVERABLE_ERROR = 843;	

	public static final int NON_RECOVERABLE_ERROR = 566;

	public static final int CANNOT_RECOGNIZE_ERROR = 456;

}
