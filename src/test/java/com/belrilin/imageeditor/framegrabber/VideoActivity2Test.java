/*
 * Tests for VideoActivity2: the video list built from the media store, and grabbing a frame at the
 * playback position. Before each test a fake provider is registered and the activity is started on
 * it. grab() plays the second row, seeks, touches the video and answers the orientation dialog.
 * Frames come from ShadowMediaMetadataRetriever, keyed by path and time in microseconds. The
 * grabbed bitmap lands in the ImageProcessor singleton.
 */
package com.belrilin.imageeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoActivity2Test {

	/**
	 * The second row's file path and the key for the added frames.
	 */
	private static final String PATH = "/sdcard/DCIM/beach.mp4";
	/**
	 * Seconds since the epoch, as the media store gives them; it is multiplied by 1000 for Date.
	 */
	private static final long ADDED = 1700000000L;

	/** The device's media store: two videos, the newer first. */
	public static class VideoStore extends ContentProvider {
		/**
		 * Ignores the selection and sort order and always returns the same two rows. Values are
		 * placed by position, so the activity must ask for five columns in this order; any other
		 * count makes addRow throw.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// 600000 ms shows as "10:00". This row is added one day (86400 s) later, so it is the
			// newer one.
			cursor.addRow(new Object[] { 1, "/sdcard/DCIM/party.mp4", "party.mp4", 600000, ADDED + 86400 });
			// 65000 ms is 65 s, which shows as "1:05".
			cursor.addRow(new Object[] { 2, PATH, "beach.mp4", 65000, ADDED });
			return cursor;
		}

		/** The media scan that a file Uri for the camera goes through gives the file back. */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Treats arg as a file path and hands back its file Uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private VideoActivity2 activity;
	private ListView list;

	@Before
	public void startList() {
		// Binds this instance to the media authority before setup() makes the activity query it.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new VideoStore());
		activity = Robolectric.buildActivity(VideoActivity2.class).setup().get();
		list = (ListView) activity.findViewById(R.id.PhoneVideoList);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheVideos() {
		assertEquals(2, list.getCount());
		// A null convertView makes the adapter build a fresh row for position 1, the beach video.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("beach.mp4", text(second, R.id.file_name));
		assertEquals("1:05", text(second, R.id.duration));
		// Formats with the context's date format, so the expected text follows the locale.
		assertEquals(DateFormat.getDateFormat(activity).format(new Date(ADDED * 1000)), text(second, R.id.added_date));
		assertEquals("10:00", text(list.getAdapter().getView(0, null, list), R.id.duration));
	}

	/** Plays the second video, seeks, touches it and answers the orientation dialog. */
	private Intent grab(int positionMillis, int button) {
		// Position 1 with id 2 is the beach row.
		list.performItemClick(null, 1, 2);
		VideoView video = (VideoView) activity.findViewById(R.id.img_view_id);
		// The position is in milliseconds; 3000 ms matches the frame added at 3000000 µs.
		video.seekTo(positionMillis);
		// A single ACTION_DOWN at (10,10) triggers the grab and opens the orientation dialog.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Null when the activity started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void grabsTheFrameAtThePosition() {
		Bitmap start = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		start.eraseColor(Color.RED);
		frame.eraseColor(Color.BLUE);
		// The frame at time 0 is red, so getting blue proves the seek position was used.
		ShadowMediaMetadataRetriever.addFrame(PATH, 0, start);
		ShadowMediaMetadataRetriever.addFrame(PATH, 3000000, frame);

		Intent editor = grab(3000, R.id.potrait_dialog_bt);
		assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
		// Portrait sends 1 and landscape sends 0.
		assertEquals(1, editor.getIntExtra("orientation", -1));
		assertEquals(PATH, editor.getStringExtra(activity.getString(R.string.image_uri_flag)));
		// sameAs compares pixels, so the grabbed frame need not be the same object.
		assertTrue(frame.sameAs(ImageProcessor.getInstance().getBitmap()));

		assertEquals(0, grab(3000, R.id.landscape_dialog_bt).getIntExtra("orientation", -1));
	}

	@Test
	public void noFrameStaysWithAToast() {
		// Clears the singleton first, so the null at the end proves nothing was stored.
		ImageProcessor.getInstance().setBitmap(null);
		// No frame was added at 5000 ms, so the grab fails and no editor starts.
		assertNull(grab(5000, R.id.potrait_dialog_bt));
		assertEquals("No frame can be read at this moment", ShadowToast.getTextOfLatestToast());
		assertNull(ImageProcessor.getInstance().getBitmap());
	}
}
