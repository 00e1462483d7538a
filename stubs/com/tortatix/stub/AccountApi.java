/* Part of the stand-in server (see StubServer): login, register, passwords, check-in, push token. */
package com.tortatix.stub;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
    }
}
