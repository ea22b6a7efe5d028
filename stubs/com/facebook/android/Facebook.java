/*
 * Stand-in for the Facebook SDK's Facebook class (sign-in and feed dialog). Facebook's sign-in
 * service can't be had here, so this plain stand-in signs in at once with a token of its own and
 * "posts" a feed entry by answering with a post id made for it. Only the members the app calls.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    /** Callbacks of a sign-in or a dialog. */
    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    /** How long a token made by authorize stays valid. */
    private static final long SESSION_LENGTH_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    /** A token is set and has not expired; an expiry of 0 never expires. */
    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * Ignores the activity and the permissions and always calls onComplete. The SDK shows a login
     * and can report a cancel or an error instead.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + SESSION_LENGTH_MILLIS;
        listener.onComplete(new Bundle());
    }

    /** The feed dialog: a post with a link or a message gets a "post_id"; an empty one none. */
    public void dialog(Context context, String action, Bundle params, DialogListener listener) {
        // Answers synchronously and shows nothing, unlike the SDK, which opens a web dialog and
        // calls back later; the context is ignored.
        Bundle values = new Bundle();
        String post = params.getString("link", params.getString("message"));
        if (post != null && !post.isEmpty()) {
            values.putString("post_id", appId + "_" + Integer.toHexString((action + post).hashCode()));
        }
        listener.onComplete(values);
    }
}
