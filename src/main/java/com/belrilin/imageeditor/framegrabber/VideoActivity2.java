/*
 * Frame grabber. onCreate lists the device's videos from MediaStore, newest first. A tap on a row,
 * or a URI in the intent's data, calls play, which swaps the whole screen for a VideoView and
 * records videoPath. Touching the playing video pauses it and opens a dialog for portrait or
 * landscape. The choice calls grabFrame, which reads the frame at the current playback position,
 * stores it in the ImageProcessor singleton and starts ImageEditorActivity with the orientation
 * and video path as extras.
 */
package com.belrilin.imageeditor.framegrabber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.belrilin.imageeditor.R;
import com.belrilin.imageeditor.imagegraphics.ImageProcessor;

import java.io.IOException;
import java.util.Date;

/**
 * Frame grabber: lists the videos on the device, plays the chosen one (or the one in the intent's
 * data), and on a touch grabs the frame at the current position for ImageEditorActivity, in the
 * orientation the user picks.
 */
public class VideoActivity2 extends Activity {

	/**
	 * SimpleCursorAdapter requires the _ID column; the other columns feed the row views.
	 */
	private static final String[] COLUMNS = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATE_ADDED };

	/**
	 * Set by play and read by grabFrame, which opens the file again through
	 * MediaMetadataRetriever.
	 */
	private String videoPath;
	private VideoView videoView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);

		// Sorted by DATE_ADDED descending, so the newest videos come first.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null,
				null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		// Columns and view ids pair by position. DATA goes to the preview image, where the binder
		// turns the path into a thumbnail, and flags 0 registers no content observer.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.video_preview, cursor,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED },
				new int[] { R.id.image_preview, R.id.file_name, R.id.duration, R.id.added_date }, 0);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			public boolean setViewValue(View view, Cursor c, int column) {
				// Returning true means the binder has set the view; false, as for file_name, lets
				// the adapter set the text itself.
				switch (view.getId()) {
				case R.id.image_preview:
					((ImageView) view).setImageBitmap(ThumbnailUtils.createVideoThumbnail(c.getString(column),
							MediaStore.Video.Thumbnails.MINI_KIND));
					return true;
				case R.id.duration:
					// DURATION is in milliseconds: 125000 becomes 125 seconds and shows as 2:05.
					long seconds = c.getLong(column) / 1000;
					((TextView) view).setText(String.format("%d:%02d", seconds / 60, seconds % 60));
					return true;
				case R.id.added_date:
					// DATE_ADDED is in seconds
					((TextView) view).setText(DateFormat.getDateFormat(VideoActivity2.this)
							.format(new Date(c.getLong(column) * 1000)));
					return true;
				default:
					return false;
				}
			}
		});

		ListView list = (ListView) findViewById(R.id.PhoneVideoList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A cursor-backed adapter returns its Cursor moved to that row.
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				play(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
			}
		});
		// A video just recorded from the start screen comes as the intent's data and plays at once
		if (getIntent().getData() != null) {
			// Uri.getPath gives only the path part, which setVideoPath and MediaMetadataRetriever
			// then use as a file path.
			play(getIntent().getData().getPath());
		}
	}

	private void play(String path) {
		videoPath = path;
		// Replaces the list layout with the player layout.
		setContentView(R.layout.current_video);
		videoView = (VideoView) findViewById(R.id.img_view_id);
		// The controller supplies the on-screen play, pause and seek controls.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(path);
		videoView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch of a gesture opens the dialog, so one tap asks once.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Paused first, so the position read in grabFrame is where the user touched.
					videoView.pause();
					orientationDialog();
				}
				// The MediaController still gets the touch, to pause and seek
				return false;
			}
		});
		videoView.start();
	}

	private void orientationDialog() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.orientation_dialog_screen);
		OnClickListener grab = new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Any button but the portrait one means landscape.
				grabFrame(v.getId() == R.id.potrait_dialog_bt ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
						: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		};
		dialog.findViewById(R.id.potrait_dialog_bt).setOnClickListener(grab);
		dialog.findViewById(R.id.landscape_dialog_bt).setOnClickListener(grab);
		dialog.show();
	}

	/** The frame at the video's current position goes to the editor through ImageProcessor. */
	private void grabFrame(int orientation) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);
		// getCurrentPosition is in milliseconds and getFrameAtTime takes microseconds, so 2500 ms
		// becomes 2,500,000. The long literal keeps the product from overflowing int beyond about
		// 35 minutes. The single-argument form returns a sync frame near that time, which need not
		// be the exact frame.
		Bitmap frame = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L);
		try {
			// release declares IOException; a failure here is only logged, since the frame is
			// already in hand.
			retriever.release();
		} catch (IOException e) {
			Log.w("VideoActivity2", "retriever not released", e);
		}
		// When no frame can be read at that time, the user stays on the paused video and sees a
		// Toast.
		if (frame == null) {
			Toast.makeText(this, "No frame can be read at this moment", Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before startActivity so the editor finds the frame in the singleton when it is
		// created; this also marks the picture as modified.
		ImageProcessor.getInstance().setBitmap(frame);
		Intent intent = new Intent(this, ImageEditorActivity.class);
		intent.putExtra("orientation", orientation);
		// The key comes from the image_uri_flag string resource, so the editor must read the path
		// with the same resource.
		intent.putExtra(getString(R.string.image_uri_flag), videoPath);
		startActivity(intent);
	}
}
