/*
 * Builds the array once, in the static initialiser: DataOutputStream writes each length big-endian
 * and each character as its low byte into a ByteArrayOutputStream, whose writes do not fail, so
 * any IOException is turned into an AssertionError.
 */
package com.squareup.okhttp.internal.a;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the renamed SPDY/3 constants class bundled with okhttp 1.x (the renamed original is
 * not served): a is the zlib preset dictionary for header blocks given by the SPDY/3 draft
 * (section 2.6.10.1): each word below with its 4-byte big-endian length, then the run of text.
 */
final class j {
    static final byte[] a;

    static {
        String[] words = {"options", "head", "post", "put", "delete", "trace", "accept",
                "accept-charset", "accept-encoding", "accept-language", "accept-ranges", "age",
                "allow", "authorization", "cache-control", "connection", "content-base",
                "content-encoding", "content-language", "content-length", "content-location",
                "content-md5", "content-range", "content-type", "date", "etag", "expect", "expires",
                "from", "host", "if-match", "if-modified-since", "if-none-match", "if-range",
                "if-unmodified-since", "last-modified", "location", "max-forwards", "pragma",
                "proxy-authenticate", "proxy-authorization", "range", "referer", "retry-after",
                "server", "te", "trailer", "transfer-encoding", "upgrade", "user-agent", "vary",
                "via", "warning", "www-authenticate", "method", "get", "status", "200 OK",
                "version", "HTTP/1.1", "url", "public", "set-cookie", "keep-alive", "origin"};
        String text = "100101201202205206300302303304305306307402405406407408409410411412413414"
                + "415416417502504505203 Non-Authoritative Information204 No Content"
                + "301 Moved Permanently400 Bad Request401 Unauthorized403 Forbidden404 Not Found"
                + "500 Internal Server Error501 Not Implemented503 Service Unavailable"
                + "Jan Feb Mar Apr May Jun Jul Aug Sept Oct Nov Dec 00:00:00"
                + " Mon, Tue, Wed, Thu, Fri, Sat, Sun, GMT"
                + "chunked,text/html,image/png,image/jpg,image/gif,application/xml,"
                + "application/xhtml+xml,text/plain,text/javascript,publicprivatemax-age="
                + "gzip,deflate,sdchcharset=utf-8charset=iso-8859-1,utf-,*,enq=0.";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (String word : words) {
                out.writeInt(word.length());
                out.writeBytes(word);
            }
            out.writeBytes(text);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        a = bytes.toByteArray();
    }

    private j() {
    }
}
