/*
 * Receives each request's parsed result and header, or its error message, by Parsing key.
 */
package com.tortatix.dospy.server.net;

public interface ResultCallback {

    <T> void onSuccess(Parsing key, T modeType, String header);

    void onFailed(Parsing key, String errorMsg);

}
