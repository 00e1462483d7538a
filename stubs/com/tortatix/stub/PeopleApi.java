/* Part of the stand-in server (see StubServer): user pages, friends, avatars. */
package com.tortatix.stub;

final class PeopleApi {
    private PeopleApi() {
    }

    static void register(StubServer s) {
    }
}
