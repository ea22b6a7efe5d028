/*
 * Callback for a Facebook dialog that turns each of its four outcomes into a short Toast shown on
 * the given activity.
 */
package com.belrilin.imageeditor.framegrabber;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Tells the user in a Toast how the feed dialog ended: posted when a "post_id" came back, not
 * posted otherwise, or the error's message.
 */
public class PostDialogListener implements DialogListener {

	/**
	 * Used only as the Toast's context.
	 */
	private final Activity activity;

	public PostDialogListener(Activity activity) {
		this.activity = activity;
	}

	public void onComplete(Bundle values) {
		// A completion without a post_id counts as not posted, with the same message as a cancel.
		if (values.getString("post_id") != null)
			show("Posted on Facebook");
		else
			show("Not posted");
	}

	public void onFacebookError(FacebookError e) {
		// The library's message is shown as it stands.
		show(e.getMessage());
	}

	public void onError(DialogError e) {
		show(e.getMessage());
	}

	public void onCancel() {
		show("Not posted");
	}

	private void show(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
