/* Stand-in for the Umeng social share SDK (not served by any registry): only the members this app calls. Nothing is shared and nothing goes over the network. */
package com.umeng.socialize.media;

// Common part of the per-platform share contents: the fields the app fills in.
public abstract class BaseShareContent {

    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
