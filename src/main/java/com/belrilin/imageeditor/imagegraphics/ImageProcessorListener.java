/*
 * Callbacks marking when processing starts and delivering the resulting Bitmap when it ends.
 */
package com.belrilin.imageeditor.imagegraphics;

import android.graphics.Bitmap;

public interface ImageProcessorListener {
    void onProcessStart();
    void onProcessEnd(Bitmap bitmap);
}
