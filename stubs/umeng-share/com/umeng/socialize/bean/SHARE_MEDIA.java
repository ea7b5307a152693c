/* Stand-in for the Umeng social share SDK (not served by any registry): only the members this app calls. Nothing is shared and nothing goes over the network. */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA,
    QZONE,
    SMS,
    EMAIL;

    // The app reports a share channel by the value's toString() and matches it against
    // lower-case keys such as "weixin_circle", so the name is given in lower case.
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
