/*
 * Robolectric tests that run each editor tool as the editor would. The shared ImageProcessor holds
 * a known picture, the tool starts with an orientation extra, choices and touches are simulated on
 * its views, and OK or Cancel is pressed. Results are checked by reading the singleton back and
 * comparing pixels, which works because every pixel of the test picture has its own colour.
 */
package com.belrilin.imageeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

	private Bitmap picture;

	/** A 40x30 picture whose every pixel differs. */
	@Before
	public void holdPicture() {
		// Red is x times 6 (0 to 234) and green is y times 8 (0 to 232), so no two pixels share a
		// colour and a shifted or flipped result fails the pixel checks.
		picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++)
				picture.setPixel(x, y, Color.rgb(x * 6, y * 8, 100));
		// Must be set before any tool starts, since the tool reads original in onCreate.
		ImageProcessor.getInstance().setBitmap(picture);
	}

	/** Starts a tool as ImageEditorActivity does. */
	private static <T extends Activity> T tool(Class<T> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// 0 is landscape; the assert below checks that the tool applied it rather than its
		// portrait default.
		intent.putExtra("orientation", 0);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs pending main-thread work, so layout is done before the views are touched.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.getRequestedOrientation());
		return activity;
	}

	private static void choose(Activity activity, int gallery, int position) {
		AdapterView<?> strip = (AdapterView<?>) activity.findViewById(gallery);
		// A null view is enough for these listeners. The id comes from the adapter, so a frame or
		// background tool receives the drawable id as it would from a real tap.
		strip.performItemClick(null, position, strip.getAdapter().getItemId(position));
	}

	/** Presses OK and returns the picture that the tool handed back. */
	private static Bitmap ok(Activity activity) {
		activity.findViewById(R.id.ok_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// The tool hands its result back only through the singleton.
		return ImageProcessor.getInstance().getBitmap();
	}

	@Test
	public void filterAppliesItsMatrixToThePictureAsItCameIn() {
		ImageFilterActivity activity = tool(ImageFilterActivity.class);
		choose(activity, R.id.filter_gallery, 1);
		// Sepia then invert: if choices stacked, the result would be inverted sepia and the pixel
		// check below would fail.
		choose(activity, R.id.filter_gallery, 2);
		Bitmap inverted = ok(activity);
		for (int[] p : new int[][] { { 0, 0 }, { 39, 29 }, { 17, 11 } }) {
			int c = picture.getPixel(p[0], p[1]);
			// Invert keeps alpha and turns each channel c into 255 minus c.
			assertEquals(Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)),
					inverted.getPixel(p[0], p[1]));
		}
	}

	private static void touch(ImageView view, int action, float x, float y) {
		float[] point = { x, y };
		// The reverse of ImageCropActivity's mapping, from bitmap pixel to view point, so each
		// touch lands on the given bitmap pixel.
		view.getImageMatrix().mapPoints(point);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0));
	}

	@Test
	public void cropCutsTheDraggedRectangle() {
		ImageCropActivity activity = tool(ImageCropActivity.class);
		ImageView view = (ImageView) activity.findViewById(R.id.image_view_crop);
		// With an identity matrix, view and bitmap coordinates would coincide and the mapping
		// would go untested.
		assertFalse(view.getImageMatrix().isIdentity());
		touch(view, MotionEvent.ACTION_DOWN, 30, 20);
		touch(view, MotionEvent.ACTION_MOVE, 20, 10);
		// A drag from (30,20) to (10,5) should give the crop Rect(10,5,30,20).
		touch(view, MotionEvent.ACTION_UP, 10, 5);
		Bitmap cropped = ok(activity);
		assertEquals(20, cropped.getWidth());
		assertEquals(15, cropped.getHeight());
		assertEquals(picture.getPixel(10, 5), cropped.getPixel(0, 0));
		// Right and bottom are exclusive, so the last pixel kept is (29,19).
		assertEquals(picture.getPixel(29, 19), cropped.getPixel(19, 14));

		ImageProcessor.getInstance().setBitmap(picture);
		// A fresh crop tool with no touch returns the very same picture object.
		assertSame(picture, ok(tool(ImageCropActivity.class)));
	}

	@Test
	public void rotateTurnsByQuarters() {
		RotateActivity activity = tool(RotateActivity.class);
		activity.findViewById(R.id.rotate_right_button).performClick();
		Bitmap right = ok(activity);
		// Rotating the 40x30 picture gives 30x40.
		assertEquals(30, right.getWidth());
		assertEquals(40, right.getHeight());
		// Clockwise: the top-left pixel moves to the top-right corner, and the bottom-left pixel
		// moves to the top-left.
		assertEquals(picture.getPixel(0, 0), right.getPixel(29, 0));
		assertEquals(picture.getPixel(0, 29), right.getPixel(0, 0));

		ImageProcessor.getInstance().setBitmap(picture);
		activity = tool(RotateActivity.class);
		activity.findViewById(R.id.rotate_left_button).performClick();
		activity.findViewById(R.id.rotate_right_button).performClick();
		// sameAs compares pixels, because the result is a new bitmap and not the same object.
		assertTrue(picture.sameAs(ok(activity)));
	}

	@Test
	public void cancelLeavesThePicture() {
		RotateActivity rotate = tool(RotateActivity.class);
		rotate.findViewById(R.id.rotate_right_button).performClick();
		// Both tools are open at once, and each previews a change before either is cancelled.
		FrameActivity frame = tool(FrameActivity.class);
		choose(frame, R.id.frame_gallery, 2);
		for (Activity activity : new Activity[] { rotate, frame }) {
			activity.findViewById(R.id.cancel_button).performClick();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
			assertTrue(activity.isFinishing());
			// Neither preview reached the singleton.
			assertSame(picture, ImageProcessor.getInstance().getBitmap());
		}
	}

	@Test
	public void frameBordersThePictureAndAnotherReplacesIt() {
		FrameActivity activity = tool(FrameActivity.class);
		choose(activity, R.id.frame_gallery, 0);
		choose(activity, R.id.frame_gallery, 1);
		// Frame 1 replaces frame 0 because each choice starts again from original.
		Bitmap framed = ok(activity);
		// frame_4: a blue border a little under a twentieth of the width deep
		assertEquals(Color.rgb(30, 136, 229), framed.getPixel(0, 0));
		assertEquals(Color.rgb(30, 136, 229), framed.getPixel(39, 15));
		assertEquals(picture.getPixel(20, 15), framed.getPixel(20, 15));
		// frame_3's deeper red border is gone
		assertEquals(picture.getPixel(3, 15), framed.getPixel(3, 15));
	}

	@Test
	public void backgroundSurroundsTheScaledPicture() {
		// A uniform picture makes the centre check independent of how the picture was scaled.
		picture.eraseColor(Color.GREEN);
		Background activity = tool(Background.class);
		choose(activity, R.id.frame_gallery, 0);
		Bitmap result = ok(activity);
		assertEquals(40, result.getWidth());
		assertEquals(30, result.getHeight());
		// The corners fall outside the inset rectangle (5,3)-(35,27) and show the background
		// drawable.
		assertEquals(Color.rgb(236, 64, 122), result.getPixel(0, 0));
		assertEquals(Color.rgb(236, 64, 122), result.getPixel(39, 29));
		// (20,15) is inside the inset rectangle, so it shows the picture.
		assertEquals(Color.GREEN, result.getPixel(20, 15));
	}
}
