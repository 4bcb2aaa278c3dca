package com.brivibex.data;

import java.util.Base64;

/**
 * Plain Base64 for the objects MSFSingleton keeps in preferences.
 */
public class Base64Coder
{

	public static char[] encode(byte[] in)
	{
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}

	/**
	 * Throws IllegalArgumentException when s is not basic Base64, line breaks included.
	 */
	public static byte[] decode(String s)
	{
		return Base64.getDecoder().decode(s);
	}
}
