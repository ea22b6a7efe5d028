/*
 * Two process-wide static flags, both starting true, that the screens read and write directly.
 */
package com.belrilin.imageeditor.framegrabber;

/**
 * Ad flags shared by the screens: check is set when the user leaves a screen on purpose, and
 * adshow is cleared in onPause when check is not set.
 */
public class AdshowVariables {

	public static boolean check = true;
	public static boolean adshow = true;
}
