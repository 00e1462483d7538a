/* Part of the stand-in server (see StubServer): news list and article, update info. */
package com.tortatix.stub;

final class NewsApi {
    private NewsApi() {
    }

    static void register(StubServer s) {
    }
}
