/*
 * Declares twenty-one private static Bitmap slots that all start as null; as statics they are
 * shared by the whole process for as long as the class stays loaded.
 */
package com.welvetor.torrevia.utils;

import android.graphics.Bitmap;

public class DefaulImageUtil {

	/**
	 * A bitmap stored in any of these static fields stays reachable, so it is not
	 * garbage-collected until the field is set back to null.
	 */
	private static Bitmap defaultBitmap01 = null;
	
	private static Bitmap defaultBitmap02 = null;
	
	private static Bitmap defaultBitmap03 = null;
	
	private static Bitmap defaultBitmap04 = null;
	
	private static Bitmap defaultBitmap05 = null;
	
	private static Bitmap defaultBitmap06 = null;
	
	private static Bitmap defaultBitmap07 = null;
	
	private static Bitmap defaultBitmap08 = null;
	
	private static Bitmap defaultBitmap09 = null;
	
	private static Bitmap defaultBitmap10 = null;
	
	private static Bitmap defaultBitmap11 = null;
	
	private static Bitmap defaultBitmap12 = null;
	
	private static Bitmap defaultBitmap13 = null;
	
	private static Bitmap defaultBitmap14 = null;
	
	private static Bitmap defaultBitmap15 = null;
	
	private static Bitmap defaultBitmap16 = null;
	
	private static Bitmap defaultBitmap17 = null;
	
	private static Bitmap defaultBitmap18 = null;
	
	private static Bitmap defaultBitmap19 = null;
	
	private static Bitmap defaultBitmap20 = null;
	
	private static Bitmap defaultBitmap21 = null;

}
