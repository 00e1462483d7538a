/* Part of the stand-in server (see StubServer): push rules, upgrade config and APK. */
package com.tortatix.stub;

final class SettingsApi {
    private SettingsApi() {
    }

    static void register(StubServer s) {
    }
}
