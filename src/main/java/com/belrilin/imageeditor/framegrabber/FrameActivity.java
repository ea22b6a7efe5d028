/*
 * Frame tool: each choice copies original and stretches the chosen frame drawable over the whole
 * copy, which is shown and becomes what OK returns.
 */
package com.belrilin.imageeditor.framegrabber;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belrilin.imageeditor.R;

/**
 * Frames: the chosen frame is drawn over the whole picture as it came in, so that another choice
 * replaces it.
 */
public class FrameActivity extends EditorToolActivity implements OnItemClickListener {

	/**
	 * Drawable ids for the strip; onItemClick gets one back as the item id.
	 */
	private static final int[] FRAMES = { R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_6 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_screen, R.id.image_view_onlyimage);
		listArt(FRAMES, this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A mutable copy is needed because a Canvas draws into it. Copying from original each time
		// means an earlier frame is never kept underneath.
		Bitmap framed = original.copy(Bitmap.Config.ARGB_8888, true);
		drawArt(framed, (int) id);
		show(framed);
	}
}
