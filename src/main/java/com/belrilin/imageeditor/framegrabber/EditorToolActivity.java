/*
 * Base for the editor tools. A subclass calls setContentView(layout, imageViewId) from onCreate,
 * which reads the shared picture into original, shows it and wires OK and Cancel. Each preview
 * goes through show, which also records it as result. OK stores result() in the ImageProcessor
 * singleton before finishing with RESULT_OK, so the caller reads the edited picture from there.
 * Tools with a strip of drawables call listArt after setContentView and get the chosen drawable as
 * the item id.
 */
package com.belrilin.imageeditor.framegrabber;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;

/**
 * What the editor tools share: each keeps the orientation it was given and previews its change
 * on the ImageProcessor singleton's picture. OK puts the result into the singleton and returns
 * RESULT_OK; Cancel returns RESULT_CANCELED and leaves the singleton's picture as it was.
 */
public abstract class EditorToolActivity extends Activity {

	/** The picture as it came in. */
	protected Bitmap original;
	/** The picture that OK hands back. */
	protected Bitmap result;
	/**
	 * Set in setContentView and null before it, so show and listArt must not run earlier.
	 */
	protected ImageView imageView;

	protected void setContentView(int layout, int imageViewId) {
		// Orientation comes from the starting intent, falling back to portrait when the extra is
		// absent.
		setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		// The layout must be inflated before any findViewById below, and it must contain ok_button
		// and cancel_button.
		setContentView(layout);
		// Read once, so later changes to the singleton while the tool is open do not reach
		// original.
		original = ImageProcessor.getInstance().getBitmap();
		imageView = (ImageView) findViewById(imageViewId);
		// Also sets result to original, so OK with no change hands the same picture object back.
		show(original);

		findViewById(R.id.ok_button).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Calls result() rather than reading the field, so a subclass can compute the
				// final picture only when OK is pressed.
				ImageProcessor.getInstance().setBitmap(result());
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The singleton is not written on this path, so the caller still finds the picture
				// it passed in.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/** Previews bitmap as the tool's result. */
	protected void show(Bitmap bitmap) {
		result = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * By default returns whatever was last shown; a subclass overrides it when the preview differs
	 * from what OK should deliver.
	 */
	protected Bitmap result() {
		return result;
	}

	/**
	 * Lists the art drawables in the frame_gallery strip; a choice reaches listener with the
	 * drawable as its id.
	 */
	protected void listArt(final int[] art, OnItemClickListener listener) {
		// The layout must contain a Gallery with id frame_gallery.
		Gallery gallery = (Gallery) findViewById(R.id.frame_gallery);
		gallery.setAdapter(new BaseAdapter() {

			public int getCount() {
				return art.length;
			}

			public Object getItem(int position) {
				return art[position];
			}

			public long getItemId(int position) {
				// The id is the drawable resource itself, not the position, which is what
				// listeners cast back to an int.
				return art[position];
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh ImageView on every call; convertView is not reused.
				ImageView view = new ImageView(parent.getContext());
				view.setImageResource(art[position]);
				// Each thumbnail is 120 pixels wide and as tall as the strip, with FIT_XY
				// stretching the drawable to that box.
				view.setLayoutParams(new Gallery.LayoutParams(120, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				return view;
			}
		});
		gallery.setOnItemClickListener(listener);
	}

	/** Draws the art drawable stretched over the whole of the bitmap. */
	protected void drawArt(Bitmap bitmap, int art) {
		// The drawable is decoded on every call. A null source rectangle stretches the whole
		// decoded image to the target regardless of aspect ratio, and bitmap must be mutable for
		// the Canvas.
		new Canvas(bitmap).drawBitmap(BitmapFactory.decodeResource(getResources(), art), null,
				new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
	}
}
