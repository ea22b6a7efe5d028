/*
 * Two distinct int codes selecting whether the saved or the preview bitmap is restored.
 */
package com.belrilin.imageeditor.utils;

public class EditorSaveConstants {

    public static final int RESTORE_SAVED_BITMAP = 0;
    public static final int RESTORE_PREVIEW_BITMAP = 1;
}
