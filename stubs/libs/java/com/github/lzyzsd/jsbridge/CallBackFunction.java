// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge.CallBackFunction), written here: the stand-in sends no
// answers back to the page, so it has no members.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
}
