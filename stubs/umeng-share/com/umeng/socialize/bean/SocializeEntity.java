/* Stand-in for the Umeng social share SDK (not served by any registry): only the members this app calls. Nothing is shared and nothing goes over the network. */
package com.umeng.socialize.bean;

// What a share listener is handed on completion: the service descriptor the share went through.
public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
