// Plain stand-in (umeng community SDK): the picture-cropping dialog, shown empty; it never saves.
package com.umeng.comm.ui.imagepicker.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;

public class ClipImageDialog extends Dialog {
    public interface OnClickSaveListener {
        void onClickSave(Bitmap bitmap);
    }

    public ClipImageDialog(Activity activity, Uri uri, int theme) {
        super(activity, theme);
    }

    public void setOnClickSaveListener(OnClickSaveListener listener) {
    }
}
