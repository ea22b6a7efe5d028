/*
 * Process-wide holder for the picture being edited. The grabber and each tool replace it through
 * setBitmap and read it through getBitmap, and a flag records whether it has changed since the
 * last reset. applyFilter is a separate synchronous helper that draws a source bitmap through a
 * colour matrix into a new bitmap and hands it to a listener, without touching the held picture.
 */
package com.belrilin.imageeditor.imagegraphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Holds the picture being edited, shared by the editor and its tools, and runs the filters on it.
 */
public class ImageProcessor {

	/**
	 * Created lazily on the first getInstance and kept for the life of the process.
	 */
	private static ImageProcessor instance;

	private Bitmap bitmap;
	/**
	 * True after any setBitmap and false after resetModificationFlag; it starts false.
	 */
	private boolean modified;

	/**
	 * Synchronized so that two threads calling for the first time cannot create two instances.
	 */
	public static synchronized ImageProcessor getInstance() {
		if (instance == null)
			instance = new ImageProcessor();
		return instance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** A new picture counts as a modification until resetModificationFlag. */
	public void setBitmap(Bitmap bitmap) {
		// Stores the reference as given; a null is accepted, and getBitmap then returns null.
		this.bitmap = bitmap;
		modified = true;
	}

	public boolean isModified() {
		return modified;
	}

	public void resetModificationFlag() {
		modified = false;
	}

	/**
	 * Draws source through the colour matrix into a new bitmap, reporting the run to listener.
	 */
	public void applyFilter(Bitmap source, ColorMatrix matrix, ImageProcessorListener listener) {
		// Both callbacks run on the caller's thread, start before the drawing and end after it, so
		// the listener sees them in that order before applyFilter returns.
		listener.onProcessStart();
		// A fresh bitmap the size of the source; the source itself is only read.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		listener.onProcessEnd(result);
	}
}
