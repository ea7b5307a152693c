/* Stand-in for the Umeng social share SDK (not served by any registry): only the members this app calls. Nothing is shared and nothing goes over the network. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

// Reached only through UMSocialService.getConfig().
public class SocializeConfig {

    private boolean toastClosed;
    private UMSsoHandler ssoHandler;

    public void closeToast() {
        toastClosed = true;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    // No single sign-on is ever started, so no request code belongs to a handler.
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
