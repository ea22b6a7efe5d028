/*
 * Single static helper that compresses a bitmap to JPEG in a folder under external storage named
 * after the app's package, and returns the new file's path.
 */
package com.belrilin.imageeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures as JPEG files into the app's own folder on external storage.
 */
public class SaveToStorageUtil {

	/**
	 * Returns the absolute path of the new file, named by the time, or null when it can't be
	 * written.
	 */
	public static String save(Bitmap bitmap, Context context) {
		// One folder per package name, under the external storage root.
		File folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		// The result is ignored: an existing folder is fine, and a folder that could not be made
		// shows up as an IOException when the file is opened.
		folder.mkdirs();
		// Named by the current time in milliseconds.
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 is the highest JPEG setting, and try-with-resources closes the stream
			// even when compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e("SaveToStorageUtil", "can't write " + file, e);
			// Callers get null instead of an exception and must check for it.
			return null;
		}
		return file.getAbsolutePath();
	}
}
