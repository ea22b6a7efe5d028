/*
 * Background tool. On each gallery choice it builds a new bitmap the size of the incoming picture
 * and stretches the chosen drawable over it. It then draws the picture shrunk into a centred inner
 * rectangle, and OK hands that bitmap back through EditorToolActivity.
 */
package com.belrilin.imageeditor.framegrabber;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belrilin.imageeditor.R;

/**
 * Backgrounds: a picture of the same size filled with the chosen background, with the photo
 * scaled down to three quarters and centred on it.
 */
public class Background extends EditorToolActivity implements OnItemClickListener {

	/**
	 * Drawable ids for the strip; listArt makes each one the item id, so onItemClick receives it
	 * in id.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.back_1, R.drawable.back_3, R.drawable.back_4 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_screen, R.id.image_view_onlyimage);
		listArt(BACKGROUNDS, this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Always starts from original, so a new choice replaces the previous background instead of
		// nesting inside it.
		int width = original.getWidth(), height = original.getHeight();
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The background goes in first so the photo drawn next covers the middle; the cast is
		// lossless because getItemId returned an int resource id.
		drawArt(picture, (int) id);
		// The inset is an eighth per side by integer division: for 40x30 it is left 5, top 3,
		// right 35, bottom 27, so the photo is stretched into 30x24.
		new Canvas(picture).drawBitmap(original, null,
				new Rect(width / 8, height / 8, width - width / 8, height - height / 8), null);
		show(picture);
	}
}
