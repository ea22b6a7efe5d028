/*
 * Rotate tool: each press builds a 90 degree rotation matrix and applies it to the current result,
 * not to original, so presses add up. The rotated bitmap is shown and becomes what OK returns.
 */
package com.belrilin.imageeditor.framegrabber;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.belrilin.imageeditor.R;

/**
 * Rotate: each press of left or right turns the picture by 90 degrees that way.
 */
public class RotateActivity extends EditorToolActivity implements OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotate_editor, R.id.image_view_rotate);
		findViewById(R.id.rotate_left_button).setOnClickListener(this);
		findViewById(R.id.rotate_right_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		Matrix matrix = new Matrix();
		// Any button other than rotate_left turns clockwise; -90 turns counter-clockwise.
		matrix.postRotate(v.getId() == R.id.rotate_left_button ? -90 : 90);
		// Produces a new bitmap with its sides swapped, so 40x30 becomes 30x40. Left then right
		// gives back equal pixels but a different object.
		show(Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, false));
	}
}
