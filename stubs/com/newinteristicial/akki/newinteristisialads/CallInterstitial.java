/* Stand-in for the interstitial-ad library: ad services are not rebuilt here, so it shows no ad. */
package com.newinteristicial.akki.newinteristisialads;

import android.app.Activity;

public class CallInterstitial {

    public CallInterstitial(Activity activity, String orientation) {
    }
}
