/*
 * Robolectric tests of ImageEditorActivity, started as VideoActivity2 starts it, with the shared
 * picture in ImageProcessor and the orientation and video path as extras. They check the layout
 * chosen for each orientation, saving, sharing and setting the wallpaper. They also check how tool
 * results come back, the back-key dialog, and that a recreated editor shows whatever the singleton
 * holds.
 */
package com.belrilin.imageeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

	private Bitmap picture;

	@Before
	public void holdPicture() {
		picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// A single colour, so any pixel of the picture can be compared with any pixel of a scaled
		// copy.
		picture.eraseColor(Color.rgb(200, 40, 40));
		ImageProcessor.getInstance().setBitmap(picture);
	}

	/** Starts the editor as VideoActivity2 does. */
	private static ActivityController<ImageEditorActivity> editor(int orientation) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class);
		intent.putExtra("orientation", orientation);
		// Uses the same key as VideoActivity2 for the video path.
		intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.image_uri_flag), "/sdcard/v.mp4");
		return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup();
	}

	private static Bitmap shown(Activity activity) {
		// Reads back the bitmap behind the editor's ImageView.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_view)).getDrawable()).getBitmap();
	}

	private static int layoutOrientation(ViewGroup content) {
		// The first child of the content frame is the root LinearLayout of the inflated layout.
		return ((LinearLayout) content.getChildAt(0)).getOrientation();
	}

	@Test
	public void opensThePictureInTheLayoutOfTheOrientation() {
		// 1 is portrait; the editor should request it and inflate a vertical layout.
		ImageEditorActivity portrait = editor(1).get();
		assertSame(picture, shown(portrait));
		assertEquals(1, portrait.getRequestedOrientation());
		assertEquals(LinearLayout.VERTICAL, layoutOrientation((ViewGroup) portrait.findViewById(android.R.id.content)));

		ImageEditorActivity landscape = editor(0).get();
		// 0 is landscape, which should give a horizontal layout.
		assertEquals(0, landscape.getRequestedOrientation());
		assertEquals(LinearLayout.HORIZONTAL, layoutOrientation((ViewGroup) landscape.findViewById(android.R.id.content)));
	}

	private static String savedPath() {
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("Image Saving ..."));
		// The saved path follows the prefix in the Toast's text.
		return toast.substring("Image Saving ...".length());
	}

	@Test
	public void savesAScreenSizedJpegAndScansIt() throws Exception {
		ImageEditorActivity activity = editor(1).get();
		activity.findViewById(R.id.saveImageBtn).performClick();

		String path = savedPath();
		// The same path must have gone to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		// Saving clears the modified flag.
		assertFalse(ImageProcessor.getInstance().isModified());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header, which is enough for type and size.
		options.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(path)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		assertEquals("image/jpeg", options.outMimeType);
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// The file is sized to the screen, not to the 40x30 picture.
		assertEquals(screen.widthPixels, options.outWidth);
		assertEquals(screen.heightPixels, options.outHeight);
	}

	@Test
	public void sharesTheSavedFile() {
		ImageEditorActivity activity = editor(1).get();
		activity.findViewById(R.id.shareImageBtn).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Sharing goes through a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream is the file just saved, and that file exists.
		assertEquals(new File(savedPath()), new File(stream.getPath()));
		assertTrue(new File(stream.getPath()).isFile());
	}

	@Test
	public void setsThePictureAsWallpaper() {
		ImageEditorActivity activity = editor(1).get();
		// The button with id undoImageBtn sets the wallpaper.
		activity.findViewById(R.id.undoImageBtn).performClick();

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, wallpaper.getWidth());
		assertEquals(screen.heightPixels, wallpaper.getHeight());
		// The centre of the screen-sized wallpaper has the picture's colour, since the picture is
		// uniform.
		assertEquals(picture.getPixel(0, 0), wallpaper.getPixel(screen.widthPixels / 2, screen.heightPixels / 2));
		assertEquals("Wallpaper Changed...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsAToolsResultOnlyWhenOk() {
		ImageEditorActivity activity = editor(1).get();
		activity.findViewById(R.id.setImageFilterBtn).performClick();
		Intent tool = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageFilterActivity.class.getName(), tool.getComponent().getClassName());
		// The tool is started with the editor's orientation.
		assertEquals(1, tool.getIntExtra("orientation", -1));

		Bitmap edited = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// The singleton now holds a different picture, as a tool's OK would leave it.
		ImageProcessor.getInstance().setBitmap(edited);
		shadowOf(activity).receiveResult(tool, Activity.RESULT_CANCELED, null);
		// On cancel, the editor keeps showing its picture even though the singleton has changed.
		assertSame(picture, shown(activity));
		shadowOf(activity).receiveResult(tool, Activity.RESULT_OK, null);
		// On OK, the editor shows the singleton's picture.
		assertSame(edited, shown(activity));
	}

	@Test
	public void backAsksInTheLayoutOfTheOrientation() {
		ImageEditorActivity activity = editor(0).get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The editor is in landscape, so the dialog's layout is horizontal.
		assertEquals(LinearLayout.HORIZONTAL, layoutOrientation((ViewGroup) dialog.findViewById(android.R.id.content)));
		dialog.findViewById(R.id.no_dialog_bt).performClick();
		// No keeps the editor open; yes, below, finishes it.
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yes_dialog_bt).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedShowsTheSingletonsPicture() {
		ActivityController<ImageEditorActivity> controller = editor(1);
		Bitmap edited = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		ImageProcessor.getInstance().setBitmap(edited);
		// Recreating rebuilds the editor from the singleton, not from the picture it first showed.
		ImageEditorActivity recreated = controller.recreate().get();
		assertSame(edited, shown(recreated));
		assertNotSame(picture, shown(recreated));
	}
}
