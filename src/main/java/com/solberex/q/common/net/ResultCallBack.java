package com.solberex.q.common.net;

/**
 * Answer of one request. requestCode is the tag the caller passed in, handed back unchanged.
 */
public interface ResultCallBack {
    /**
     * A 2xx answer; result is the body as text, whatever its "code".
     */
    void callBack(Object result, int requestCode);

    /**
     * A non-2xx answer (errorBody is the body) or no answer at all (httpStatus 0).
     */
    void failCallBack(int requestCode, String errorBody, int httpStatus);
}
