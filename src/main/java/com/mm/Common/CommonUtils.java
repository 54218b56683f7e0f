/*
 * Loads strings, bitmaps, resource IDs and layout attribute values for callers that hold a Context
 * or AttributeSet. Bitmaps named by a string are read first as files from a directory beside the
 * app's files directory, which is the one ZipUtils extracts into, and then from the APK assets. A
 * static switch can route them through ImagePool instead. Resource IDs are found either through
 * Resources.getIdentifier or by reflecting over the nested classes of a package's generated R
 * class. Failures give null, empty or zero results, and the exceptions behind them are printed
 * rather than thrown.
 */
package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

public class  CommonUtils {
	/**
	 * When true, string-named bitmaps go through the ImagePool singleton instead of tryLoadBitmap.
	 */
	static boolean bUseImagePool = false;
	/**
	 * Cache for getAssetFilePath. It is computed from the first Context passed and reused on every
	 * later call, whatever Context those calls pass.
	 */
	static String strAsserPath = null;
	
	protected static String getAssetFilePath(Context context) {
		if (strAsserPath != null)
			return strAsserPath;

		// Keeps the parent of the files directory and appends assets/, so a files dir of
		// /a/b/files yields /a/b/assets/. The trailing slash matters because callers concatenate
		// file names straight onto this path.
		strAsserPath = context.getFilesDir().getAbsolutePath();
		strAsserPath = strAsserPath.substring(0,
				strAsserPath.lastIndexOf("/") + 1);
		strAsserPath = strAsserPath + "assets/";

		return strAsserPath;
	}

	/**
	 * Linear scan that returns the index of the first attribute whose name equals name exactly. It
	 * returns -1 when none matches or the set is empty.
	 */
	private static int getAttrPosByName(AttributeSet attrs, String name) {
		int nPos = -1;
		int nCount = attrs.getAttributeCount();
		for (int i = 0; i < nCount; i++) {
			if (name.equals(attrs.getAttributeName(i))) {
				nPos = i;
				break;
			}
		}

		return nPos;
	}

	/**
	 * The path is concatenated without a separator, so it must end with one. decodeFile yields
	 * null when the file is missing or cannot be decoded.
	 */
	private static Bitmap loadBitmapInPathFile(String path, String name) {
		return BitmapFactory.decodeFile(path + name);
	}

	/**
	 * A failure to open the asset is printed and gives null. The stream is closed in finally even
	 * if decoding throws.
	 */
	private static Bitmap LoadBitmapInAssetsFile(Context context, String name) {
		InputStream io = null;
		try {
			io = context.getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (io == null)
			return null;

		try {
			return BitmapFactory.decodeStream(io);
		} finally {
			try {
				io.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A copy on disk under getAssetFilePath takes precedence over a packaged asset of the same
	 * name, so extracted files override bundled images.
	 */
	protected static Bitmap tryLoadBitmap(Context context, String name) {
		Bitmap bmp = loadBitmapInPathFile(getAssetFilePath(context), name);
		if (bmp == null)
			bmp = LoadBitmapInAssetsFile(context, name);

		return bmp;
	}

	/**
	 * Returns null when the Context has no Resources and an empty string for id 0. Any other id
	 * the resources do not know makes getString throw.
	 */
	public static String loadString(Context context, int resourceID) {
		if (context.getResources() == null)
			return null;

		if (resourceID == 0)
			return "";

		return context.getResources().getString(resourceID);
	}

	public static Bitmap loadBitmap(Context context, int resourceID) {
		if (context == null)
			return null;

		if (context.getResources() == null)
			return null;

		if (resourceID == 0)
			return null;

		// The cast assumes a bitmap drawable; any other drawable type makes it throw
		// ClassCastException.
		BitmapDrawable drw = (BitmapDrawable) context.getResources().getDrawable(resourceID);
		if (drw != null)
			return drw.getBitmap();

		return null;
	}

	public static Bitmap loadBitmap(Context context, String name) {
		if (name == null)
			return null;

		if (bUseImagePool)
			return ImagePool.getInstance().loadBitmap(context, name);
		else
			return tryLoadBitmap(context, name);
	}

	/**
	 * With a null defType, getIdentifier needs the type inside name, for example "drawable/icon",
	 * and resolves it against this app's package. A result of 0 means not found.
	 */
	public static int getResourceID(String name, Context context) {
		if (name == null || context == null)
			return 0;

		int imageResource = context.getResources().getIdentifier(name, null,
				context.getPackageName());

		if (imageResource == 0)
			return 0;

		return imageResource;
	}

	/**
	 * Returns the raw value of the first attribute named name, or null if the set has none.
	 */
	public static String getAttrValue(AttributeSet attrs, String name) {
		int nPos = getAttrPosByName(attrs, name);
		if (nPos == -1)
			return null;

		return attrs.getAttributeValue(nPos);
	}

	/**
	 * Appends .png unless the lowercased name already contains ".png" anywhere. For example,
	 * "icon" becomes "icon.png", while "Icon.PNG" and "a.png.bak" come back unchanged.
	 */
	public static String checkAtrriValueByPNG(String name) {
		if (name == null)
			return null;

		if (name.toLowerCase().indexOf(".png") == -1) {
			name += ".png";
		}

		return name;
	}
	/**
     * @param packageName 应用包名
     * @param className R.class类名字
     * @param name 查找的ID名字
     */
	public static int[] getResourseIdArrayByName(String packageName, String className, String name) {
		Class c;
		int[] id = null;
		try {
			// Loads packageName.R and picks the nested class whose binary name after the $ equals
			// className; for example, com.app.R$styleable matches "styleable". Then the static
			// int[] field called name is read. Any reflection failure is printed and leaves null
			// as the result.
			c = Class.forName(packageName + ".R");
			Class desireClass = null;
			Class[] classes = c.getClasses();
			for (int i = 0; i < classes.length; i++ ) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}

			if (desireClass != null) {
				// The field is static, so the object passed to get is ignored.
				id = (int[])desireClass.getField(name).get(desireClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	/**
     * @param packageName 应用包名
     * @param className R.class类名字
     * @param name 查找的ID名字
     */
	public static int getResourseIdByName(String packageName, String className, String name) {
		Class c;
		int id = 0;
		try {
			// Same lookup as getResourseIdArrayByName, but it reads an int field and returns 0 if
			// the class, the nested class or the field is not found.
			c = Class.forName(packageName + ".R");
			Class desireClass = null;
			Class[] classes = c.getClasses();
			for (int i = 0; i < classes.length; i++ ) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}

			if (desireClass != null) {
				id = desireClass.getField(name).getInt(desireClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		return id;
	}
}
