/*
 * Decodes a drawable resource, rotates it about its origin with a matrix and wraps the new bitmap
 * as a drawable.
 */
package com.brivibex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class UIOperations {

	/**
	 * Returns the drawable resource turned by the given degrees.
	 */
	public static Drawable rotateImage(Context context, int drawableId, float degrees) {
		// decodeResource returns null for a resource it cannot decode as a bitmap, and the lines
		// below would then throw.
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The filter flag smooths the rotated pixels; at 90 degrees a 40x20 image comes out 20x40.
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		return new BitmapDrawable(context.getResources(), rotated);
	}
}
