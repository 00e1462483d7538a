/* Part of the stand-in server (see StubServer): boards, collected boards, search. */
package com.tortatix.stub;

final class ForumApi {
    private ForumApi() {
    }

    static void register(StubServer s) {
    }
}
