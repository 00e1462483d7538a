/* Part of the stand-in server (see StubServer): thread lists, thread pages, posting, uploads, video. */
package com.tortatix.stub;

final class ThreadApi {
    private ThreadApi() {
    }

    static void register(StubServer s) {
    }
}
