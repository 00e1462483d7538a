/*
 * Reads only the declared body length of an HTTP response, so the APK size is known before
 * downloading. Callers get a single value, 0, for "unknown".
 */
package com.tortatix.dospy.server.upgrade;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

class ContentLengthHandler implements ResponseHandler<Long> {

    final UpgradeService service;

    ContentLengthHandler(UpgradeService service) {
        this.service = service;
    }

    @Override
    public Long handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        return parseContentLength(response);
    }


    /**
     * 获取apk总长度
     */
    public Long parseContentLength(HttpResponse response) throws IOException {
        // A non-200 status also yields 0, so callers can't tell it apart from an unknown length.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return 0L;
        }
        long contentLength = response.getEntity().getContentLength();
        // A length of -1 (unknown) or 0 both become 0L; 3145728 is returned as is.
        if (contentLength > 0) {
            return contentLength;
        } else {
            return 0L;
        }
    }
}
