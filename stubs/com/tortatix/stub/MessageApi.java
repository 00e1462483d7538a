/* Part of the stand-in server (see StubServer): messages and notices. */
package com.tortatix.stub;

final class MessageApi {
    private MessageApi() {
    }

    static void register(StubServer s) {
    }
}
