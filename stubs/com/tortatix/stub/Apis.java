/* Part of the stand-in server (see StubServer): registers the calls of each part of the app. */
package com.tortatix.stub;

final class Apis {
    private Apis() {
    }

    static void registerAll(StubServer s) {
        NewsApi.register(s);
        ForumApi.register(s);
        ThreadApi.register(s);
        AccountApi.register(s);
        MessageApi.register(s);
        PeopleApi.register(s);
        FavoriteApi.register(s);
        SettingsApi.register(s);
    }
}
