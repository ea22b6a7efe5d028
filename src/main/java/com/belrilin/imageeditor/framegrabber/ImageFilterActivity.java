/*
 * Filter tool: a strip of names maps each position to a ColorMatrix from filter, and the shared
 * ImageProcessor draws original through it into a new bitmap. The processor calls back
 * onProcessStart and then onProcessEnd, which shows the bitmap so it becomes the result OK hands
 * back. Because the source is always original, choosing sepia and then invert yields the inverted
 * original, not inverted sepia.
 */
package com.belrilin.imageeditor.framegrabber;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;
import com.belrilin.imageeditor.imagegraphics.ImageProcessorListener;

/**
 * Colour filters. Each choice is applied to the picture as it came in, not on top of an earlier
 * choice.
 */
public class ImageFilterActivity extends EditorToolActivity implements ImageProcessorListener {

	/**
	 * The order must match the cases in filter: 0 is gray, 1 is sepia and anything else is invert.
	 */
	private static final String[] FILTER_NAMES = { "Gray", "Sepia", "Invert" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_filter_activity_screen, R.id.image_view_onlyimage);

		Gallery gallery = (Gallery) findViewById(R.id.filter_gallery);
		gallery.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item, FILTER_NAMES));
		gallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The activity itself is the listener, so the filtered bitmap comes back through
				// onProcessEnd.
				ImageProcessor.getInstance().applyFilter(original, filter(position), ImageFilterActivity.this);
			}
		});
	}

	/** The colour matrix of FILTER_NAMES[position]. */
	static ColorMatrix filter(int position) {
		// Starts as identity, which each case replaces or builds on.
		ColorMatrix matrix = new ColorMatrix();
		switch (position) {
		case 0:
			// Saturation 0 sets every channel to the same weighted sum of red, green and blue.
			matrix.setSaturation(0);
			break;
		case 1:
			matrix.setSaturation(0);
			ColorMatrix tint = new ColorMatrix();
			// After graying, red stays while green is scaled by 0.85 and blue by 0.65: a gray of
			// 200 becomes (200, 170, 130).
			tint.setScale(1f, 0.85f, 0.65f, 1f);
			// postConcat applies the tint after the desaturation; concatenated the other way
			// round, the tint would be grayed out again.
			matrix.postConcat(tint);
			break;
		default:
			// Each colour channel becomes 255 minus itself and alpha is kept, so a red of 100
			// becomes 155.
			matrix.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
			break;
		}
		return matrix;
	}

	/** OK waits for the run to end. */
	public void onProcessStart() {
		// applyFilter runs on the calling thread, so onProcessEnd enables OK again before the
		// click handler returns.
		findViewById(R.id.ok_button).setEnabled(false);
	}

	public void onProcessEnd(Bitmap bitmap) {
		show(bitmap);
		findViewById(R.id.ok_button).setEnabled(true);
	}
}
