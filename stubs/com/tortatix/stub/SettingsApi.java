/* Part of the stand-in server (see StubServer): push rules, settings' update info, upgrade config and APK. */
package com.tortatix.stub;

import com.google.gson.JsonObject;

final class SettingsApi {
    private SettingsApi() {
    }

    static void register(StubServer s) {
        // One route for push: the device registers its token (ActivityDospyBase.initPush) and sets its
        // news / bbs switches (FragmentSettingPushRule). Signed over the device token.
        s.route("wpapi.portal.example/common/uploadDeviceAnd", c -> {
            String deviceToken = c.p("deviceToken");
            if (deviceToken == null || deviceToken.isEmpty()) {
                return StubServer.fail(1, "deviceToken missing");
            }
            if (c.p("token") != null && c.uid() == null) {
                return StubServer.fail(3, "token error");
            }
            String expected = md5(deviceToken + c.p("t") + (c.p("token") == null ? "" : c.p("token")));
            if (!expected.equals(c.p("sign"))) {
                return StubServer.fail(1, "bad sign");
            }
            com.google.gson.JsonObject device = null;
            for (com.google.gson.JsonElement e : s.array("push_devices")) {
                if (deviceToken.equals(e.getAsJsonObject().get("deviceToken").getAsString())) {
                    device = e.getAsJsonObject();
                }
            }
            if (device == null) {
                device = new com.google.gson.JsonObject();
                device.addProperty("deviceToken", deviceToken);
                device.addProperty("news", 1);
                device.addProperty("bbs", 1);
                s.array("push_devices").add(device);
            }
            if (c.uid() != null) {
                device.addProperty("uid", c.uid());
            }
            for (String rule : new String[] {"news", "bbs"}) {
                if (c.p(rule) != null) {
                    device.addProperty(rule, "1".equals(c.p(rule)) ? 1 : 0);
                }
            }
            return StubServer.ok(device);
        });
        // Settings' check for update reads the same info as the news list's.
        s.route("download.example/client/app_android_update.html", c -> NewsApi.updateInfo(s));
        // The in-app upgrade: its config, then the APK it names (bytes made to the size in the data).
        s.route("downloads.example/tmp/app_update/app/update_config_android.json", c -> {
            JsonObject config = s.db.getAsJsonObject("update").getAsJsonObject("config").deepCopy();
            config.addProperty("apkSize", String.valueOf(apk(s).length));
            config.remove("apkBytes");
            return config;
        });
        String apkUrl = s.db.getAsJsonObject("update").getAsJsonObject("config").get("apkUrl").getAsString();
        s.route(apkUrl.substring("http://".length()),
                c -> new StubServer.Reply(200, "application/vnd.android.package-archive", apk(s)));
    }

    private static byte[] apk(StubServer s) {
        byte[] apk = new byte[s.db.getAsJsonObject("update").getAsJsonObject("config").get("apkBytes").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + i / 256);
        }
        return apk;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
