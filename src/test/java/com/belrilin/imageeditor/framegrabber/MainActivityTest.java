/*
 * Robolectric tests that drive MainActivity through its buttons, dialogs and back key, and check
 * the intents it starts, the toasts it shows and what it writes to shared preferences. Every test
 * launches a fresh activity with start(). click() acts on whatever dialog opened last. The
 * activity's preference file carries the Facebook session between launches, and Preferences counts
 * the launches. RecordingFacebook is put into activity.fb to capture what a share posts.
 */
package com.belrilin.imageeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.VideoView;

import com.belrilin.imageeditor.R;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The link every feed post must carry.
	 */
	private static final String LINK = "https://play.google.com/store/apps/details?id=com.belrilin.imageeditor";
	/**
	 * Market URI expected from both rating paths.
	 */
	private static final String MARKET = "market://details?id=com.belrilin.imageeditor";
	/** The file of MainActivity.getPreferences. */
	private static final String ACTIVITY_PREFS = "framegrabber.MainActivity";

	/**
	 * setup() runs the whole lifecycle up to resume, so help dialogs and session restore have
	 * already happened on return. Every launch in one test shares the same application
	 * preferences.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Assumes a dialog is showing. Idling the main looper runs the work the click posted, such as
	 * a dismiss, a finish or a started intent, before the caller asserts.
	 */
	private static Dialog click(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void startShowsHelpOnceCountsAndRestoresTheSession() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(ACTIVITY_PREFS, Context.MODE_PRIVATE).edit()
				.putString("access_token", "saved-token").putLong("access_expires", 12345L).commit();

		MainActivity first = start();
		assertNotNull(first.findViewById(R.id.enter_button));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpscreen));
		assertEquals("saved-token", first.fb.getAccessToken());
		assertEquals(12345L, first.fb.getAccessExpires());

		// Clearing the latest dialog makes the null check below prove that the second launch
		// opened none.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
		// Preferences is built on the application context, so it sees the counts that both
		// launches wrote.
		Preferences preferences = new Preferences(context);
		assertEquals(2, preferences.getAppCount());
		assertEquals(2, preferences.getRateThisAppCount());
	}

	@Test
	public void helpButtonOpensHelp() {
		MainActivity activity = start();
		ShadowDialog.reset();
		activity.findViewById(R.id.help_btn).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpscreen));
	}

	@Test
	public void rateAndMoreAppsOpenTheStore() {
		MainActivity activity = start();
		// getNextStartedActivity removes intents in order, so each assertion sees only the intent
		// started by its own click.
		activity.findViewById(R.id.ratehome_button).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(MARKET, rate.getDataString());

		activity.findViewById(R.id.more_app_main_button).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/search?q=sample%20app%20studio&hl=en", more.getDataString());
	}

	/** Records the feed dialog's params. */
	private static class RecordingFacebook extends Facebook {
		/**
		 * Null until a feed dialog opens; the test clears it to prove that a second dialog opened.
		 */
		Bundle feed;

		RecordingFacebook() {
			super("app");
		}

		@Override
		public void dialog(Context context, String action, Bundle params, DialogListener listener) {
			feed = params;
			super.dialog(context, action, params, listener);
		}
	}

	@Test
	public void shareSignsInSavesTheSessionAndPosts() {
		MainActivity activity = start();
		RecordingFacebook fb = new RecordingFacebook();
		// Replaces the session restored in onCreate with one that has no token, so the first share
		// has to sign in first.
		activity.fb = fb;
		activity.findViewById(R.id.fb_share_btn).performClick();

		// After sign-in, the token and expiry must be written under the same prefs keys that the
		// launch test restores from.
		assertTrue(fb.isSessionValid());
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(fb.getAccessToken(), context.getSharedPreferences(ACTIVITY_PREFS, Context.MODE_PRIVATE)
				.getString("access_token", null));
		assertEquals(fb.getAccessExpires(), context.getSharedPreferences(ACTIVITY_PREFS, Context.MODE_PRIVATE)
				.getLong("access_expires", 0));
		assertEquals(LINK, fb.feed.getString("link"));
		// The first post carries only the link; the second, from a session that is already valid,
		// also carries a picture.
		assertNull(fb.feed.getString("picture"));
		assertEquals("Posted on Facebook", ShadowToast.getTextOfLatestToast());

		fb.feed = null;
		activity.findViewById(R.id.fb_share_btn).performClick();
		assertEquals(LINK, fb.feed.getString("link"));
		assertNotNull(fb.feed.getString("picture"));
	}

	@Test
	public void postDialogListenerTellsTheOutcome() {
		PostDialogListener listener = new PostDialogListener(start());
		// An empty bundle has no post_id, which gives the "Not posted" toast. An error toasts its
		// own message.
		listener.onComplete(new Bundle());
		assertEquals("Not posted", ShadowToast.getTextOfLatestToast());
		listener.onError(new DialogError("network down"));
		assertEquals("network down", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeExit() {
		MainActivity activity = start();
		// The back key opens an exit dialog instead of finishing. Cancel only dismisses it, and
		// yes finishes the activity.
		activity.onBackPressed();
		Dialog dialog = click(R.id.cancel_exit_button);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		click(R.id.yes_exit_button);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterOffersCameraAndVideoList() {
		// Registers the fake media store so the chooser and the player can query and scan it.
		Robolectric.setupContentProvider(VideoActivity2Test.VideoStore.class, MediaStore.AUTHORITY);
		MainActivity activity = start();
		activity.findViewById(R.id.enter_button).performClick();
		click(R.id.take_picture_button);
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
		// The capture result comes back under request code 100.
		assertEquals(100, camera.requestCode);
		// The recorded video, written to EXTRA_OUTPUT, is played for grabbing
		Uri video = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(video.getPath().endsWith("/com.belrilin.imageeditor/temp_photo.mp4"));
		// Replaying the result for camera.intent reaches onActivityResult with code 100. The
		// result intent carries no data, so the path played below can only come from the
		// EXTRA_OUTPUT Uri.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Intent play = shadowOf(activity).getNextStartedActivity();
		// Builds the player from the intent that was started, to see which file it received.
		VideoActivity2 player = Robolectric.buildActivity(VideoActivity2.class, play).setup().get();
		assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.img_view_id)).getVideoPath());

		activity.findViewById(R.id.enter_button).performClick();
		// Picking from storage opens the video list directly, with no result round trip.
		click(R.id.choose_from_sd_button);
		assertEquals(VideoActivity2.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens the rate dialog without waiting for a launch count, presses one of its buttons and
	 * runs what the press posted.
	 */
	private static void rateDialog(MainActivity activity, int button) {
		activity.rateDialogBox();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateDialogChoices() {
		MainActivity activity = start();
		Preferences preferences = new Preferences(activity);

		// Negative marks the app as rated and opens a chooser around an ACTION_SEND mail intent.
		rateDialog(activity, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(preferences.getRateThisAppPref());
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Resetting the flag proves that neutral sets it again itself.
		preferences.setRateThisAppPref(false);
		rateDialog(activity, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(preferences.getRateThisAppPref());
		assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());

		// Positive finishes the activity.
		rateDialog(activity, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
