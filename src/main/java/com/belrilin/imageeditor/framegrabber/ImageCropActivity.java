/*
 * Crop tool: touches on the preview are mapped back into bitmap pixels. ACTION_DOWN fixes one
 * corner, and every later event rebuilds the rectangle to the current point, clips it to the
 * picture and outlines it in red on a fresh copy of original. OK goes through the overridden
 * result(), which cuts that rectangle out of original, so the outline never appears in what is
 * handed back.
 */
package com.belrilin.imageeditor.framegrabber;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.belrilin.imageeditor.R;

/**
 * Crop: a finger dragged over the picture marks a rectangle, drawn on the preview; OK crops the
 * picture to it, or keeps the whole picture when none is marked.
 */
public class ImageCropActivity extends EditorToolActivity implements OnTouchListener {

	/**
	 * Drag start in bitmap coordinates, set only on ACTION_DOWN and reused by every later event of
	 * the gesture.
	 */
	private float startX, startY;
	/** The marked rectangle in the bitmap's coordinates, or null. */
	private Rect crop;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop_editor, R.id.image_view_crop);
		imageView.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The view's coordinates mapped to the bitmap's
		float[] point = { event.getX(), event.getY() };
		Matrix toBitmap = new Matrix();
		// Inverting the view's image matrix undoes the ImageView's scaling and offset, so the
		// point lands on bitmap pixels whatever the fit.
		imageView.getImageMatrix().invert(toBitmap);
		toBitmap.mapPoints(point);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startX = point[0];
			startY = point[1];
			return true;
		}
		// Min and max let the drag go in any direction: from (30,20) to (10,5) gives
		// Rect(10,5,30,20), 20 wide and 15 high.
		crop = new Rect(Math.round(Math.min(startX, point[0])), Math.round(Math.min(startY, point[1])),
				Math.round(Math.max(startX, point[0])), Math.round(Math.max(startY, point[1])));
		// Clipped to the picture bounds. A rectangle wholly outside the picture leaves crop null,
		// so OK returns the full picture.
		if (!crop.intersect(0, 0, original.getWidth(), original.getHeight()))
			crop = null;

		// Drawn on a new copy each time, so earlier outlines vanish and original stays unmarked.
		Bitmap preview = original.copy(Bitmap.Config.ARGB_8888, true);
		if (crop != null) {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			new Canvas(preview).drawRect(crop, paint);
		}
		show(preview);
		return true;
	}

	protected Bitmap result() {
		if (crop == null)
			return original;
		// Right and bottom are exclusive, so the 20x15 example takes columns 10 to 29 and rows 5
		// to 19.
		return Bitmap.createBitmap(original, crop.left, crop.top, crop.width(), crop.height());
	}
}
