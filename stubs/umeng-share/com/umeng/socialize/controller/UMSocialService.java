/* Stand-in for the Umeng social share SDK (not served by any registry): only the members this app calls. Nothing is shared and nothing goes over the network. */
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

// Keeps what the app sets; postShare reports success at once.
public class UMSocialService {

    // Status code a finished share reports to its listener.
    private static final int STATUS_SUCCESS = 200;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();
    private String shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia.add(media);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        // Both callbacks run before postShare returns; the SDK calls them after the user shares.
        listener.onStart();
        listener.onComplete(platform, STATUS_SUCCESS, new SocializeEntity(descriptor));
    }
}
