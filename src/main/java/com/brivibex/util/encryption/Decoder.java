package com.brivibex.util.encryption;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class Decoder {

	/***
	 *
	 * This method is used to decode the given encoded string as bitmap image
	 */
	public Bitmap decodeStringToBitmap(String encodedString) {
		// Returns null both when the decoder throws and when the bytes are not an image
		// BitmapFactory can read.
		byte [] encodeByteArray = null;
		try {
			encodeByteArray = Base64Decoder.decode(encodedString.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return BitmapFactory
				.decodeByteArray(encodeByteArray, 0, encodeByteArray.length);
	}
}
