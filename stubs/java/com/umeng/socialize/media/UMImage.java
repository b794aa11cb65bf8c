// Plain stand-in (umeng social SDK): a shared picture by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
