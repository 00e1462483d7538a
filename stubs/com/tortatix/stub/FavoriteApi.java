/* Part of the stand-in server (see StubServer): favourite threads and boards. */
package com.tortatix.stub;

final class FavoriteApi {
    private FavoriteApi() {
    }

    static void register(StubServer s) {
    }
}
