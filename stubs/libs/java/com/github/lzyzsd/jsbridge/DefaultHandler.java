// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge.DefaultHandler), written here: takes messages that name
// no registered handler and does nothing with them.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
