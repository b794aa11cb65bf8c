// Plain stand-in (umeng social SDK): what a platform shares.
package com.umeng.socialize.media;

public class BaseShareContent {
    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setShareContent(String content) {
    }
}
