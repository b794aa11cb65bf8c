// Working replacement (umeng community SDK): loads pictures through universal-image-loader.
package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UMImageLoader {
    public void displayImage(String url, ImageView view, ImgDisplayOption option) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public void pause() {
        ImageLoader.getInstance().pause();
    }

    public void resume() {
        ImageLoader.getInstance().resume();
    }
}
