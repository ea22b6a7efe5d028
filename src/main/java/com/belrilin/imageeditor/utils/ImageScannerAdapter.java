/*
 * Wraps one call to MediaScannerConnection.scanFile with the context given at construction, so
 * that a written picture gets indexed.
 */
package com.belrilin.imageeditor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands saved pictures to the media scanner, so that galleries see them.
 */
public class ImageScannerAdapter {

	private final Context context;

	public ImageScannerAdapter(Context context) {
		this.context = context;
	}

	public void scanImage(String path) {
		// The MIME type is fixed to JPEG, matching what SaveToStorageUtil writes, and the null
		// callback means completion is not reported.
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
	}
}
