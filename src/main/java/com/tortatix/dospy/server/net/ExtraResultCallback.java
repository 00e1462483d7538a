/*
 * Same as ResultCallback, but onSuccess also returns the caller's extra object.
 */
package com.tortatix.dospy.server.net;

public interface ExtraResultCallback {

    <T> void onSuccess(Parsing key, T modeType, String header, Object extra);

    void onFailed(Parsing key, String errorMsg);

}
