/*
 * Extracts zip archives, usually opened from APK assets, into the directory given by
 * CommonUtils.getAssetFilePath, which is where CommonUtils.tryLoadBitmap looks first. The
 * constructor fixes that directory and creates it. unZip then streams the entries in order and
 * resolves each one against that directory, skipping names that land outside it. It creates
 * directory entries and writes each file unless a file of the same size already exists.
 */
package com.mm.Common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	Context mContext;
	String strLocation;
	
	public ZipUtils(Context context) {
		mContext = context;
		strLocation = CommonUtils.getAssetFilePath(context);
		dirChecker("");
	}

	/**
	 * Returns false only when the asset cannot be opened. True does not mean extraction succeeded,
	 * because unZip logs its own errors and returns normally.
	 */
	public boolean unzipByAsset(String name) {
		InputStream input = null;
		try {
			input = mContext.getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (input == null)
			return false;

		unZip(input);
		return true;
	}
	
	public void unZip(InputStream fin) {
		ZipInputStream inZip = null;
		try {
			inZip = new ZipInputStream(fin);
			ZipEntry zipEntry;
			String szName = "";
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				Log.v("ZipUtils", "Unzipping=>" + strLocation + zipEntry.getName());
				// Names such as ../x that resolve outside strLocation come back null and are
				// skipped.
				File target = resolveEntry(szName);
				if (target == null) {
					Log.w("ZipUtils", "Unzipping skipped=>" + szName);
					continue;
				}
				if (zipEntry.isDirectory()) {
					dirChecker(szName);
				} else {
					// getSize is -1 when the entry's local header omits the size, so such files
					// never match an existing one and are always rewritten.
					long nSize = zipEntry.getSize();
					File file = target;
					// skip files already extracted with the same size
					if (file.exists() && nSize == file.length()) {
						Log.v("ZipUtils", "Unzipping exist=>" + strLocation + zipEntry.getName());
						continue;
					}
				    
					// The parent directory is created here if no earlier directory entry made it.
					file.getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[1024];
						int nLen;
						while ((nLen = inZip.read(buffer)) > 0) {
							fout.write(buffer, 0, nLen);
						}
						inZip.closeEntry();
					} finally {
						fout.close();
					}
				}
			}
			inZip.close();
		} catch (Exception e) {
			Log.e("ZipUtils", "unzip", e);
		} finally {
			if (inZip != null) {
				try {
					inZip.close();
				} catch (IOException e) {
					Log.e("ZipUtils", "close", e);
				}
			}
		}

		return;
	}

	/**
	 * Canonicalizes both paths so that .. segments and links are resolved before the prefix check.
	 * Appending the separator keeps a sibling such as assets2 from matching assets.
	 */
	private File resolveEntry(String entryName) throws IOException {
		File base = new File(strLocation).getCanonicalFile();
		File target = new File(strLocation + entryName).getCanonicalFile();
		if (target.equals(base)
				|| target.getPath().startsWith(base.getPath() + File.separator)) {
			return target;
		}
		return null;
	}

	/**
	 * Creates strLocation + dir, with its parents, when it is not already a directory; the mkdirs
	 * result is ignored.
	 */
	private void dirChecker(String dir) {
		File f = new File(strLocation + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
