/* Stand-in for the Sobot chat SDK's start parameters: only the app key the app sets. */
package com.sobot.chat.api.model;

public class Information {
    private String appkey;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
