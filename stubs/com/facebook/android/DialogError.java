/* Stand-in for the Facebook SDK's DialogError: an error that a dialog reports. */
package com.facebook.android;

public class DialogError extends Throwable {

    /**
     * Takes only a message; the SDK's constructor also takes an error code and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
