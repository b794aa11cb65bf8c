// Working replacement (umeng community SDK): shows the picked picture; "保存" hands its centre square to the listener.
package com.umeng.comm.ui.imagepicker.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;

public class ClipImageDialog extends Dialog {
    public interface OnClickSaveListener {
        void onClickSave(Bitmap bitmap);
    }

    private OnClickSaveListener listener;

    public ClipImageDialog(Activity activity, Uri uri, int theme) {
        super(activity, theme);
        final Bitmap picture;
        try {
            picture = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(picture);
        box.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(activity);
        save.setText("保存");
        save.setOnClickListener(v -> {
            int side = Math.min(picture.getWidth(), picture.getHeight());
            listener.onClickSave(Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side));
            dismiss();
        });
        box.addView(save);
        setContentView(box);
    }

    public void setOnClickSaveListener(OnClickSaveListener listener) {
        this.listener = listener;
    }
}
