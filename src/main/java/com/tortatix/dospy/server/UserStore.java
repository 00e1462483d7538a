/*
 * Keeps the signed-in user and a login flag in a private SharedPreferences file named "user",
 * through one shared instance. setUser turns the User into bytes with Java serialization and
 * stores them as Base64 text under "user_info", and getUser reverses this. clear and logout wipe
 * every key in that file, the login flag included, and drop the shared instance so the next
 * getInstance call builds a new one.
 */
package com.tortatix.dospy.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.model.PerferenceConstant;
import com.tortatix.dospy.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class UserStore implements PerferenceConstant {
    private Context context;
    // 创建唯一的实例
    private static UserStore instance = null;
    private SharedPreferences preferences = null;

    /**
     * 获取UserStore的实例
     */
    public synchronized static UserStore getInstance(Context context) {
        // The first caller's context creates the instance; context arguments on later calls are
        // ignored until clear resets it to null.
        if (instance == null) {
            instance = new UserStore(context);
        }
        return instance;
    }

    private UserStore(Context context) {
        // Only the application context is kept, so the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * 清空用户信息
     */
    public void clear() {
        preferences.edit().clear().commit();
        instance = null;
    }

    /**
     * 获取用户信息
     */
    public User getUser() {
        User user = new User();
        // A missing key yields "", which skips decoding and returns a fresh empty User; a failed
        // read prints the exception and returns that same empty User.
        String info = preferences.getString("user_info", "");
        if (!TextUtils.isEmpty(info)) {
            byte[] mobileBytes = Base64.decode(info, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                user = (User) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * 设置登录用户信息
     */
    public void setUser(User user) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bao);
            oos.writeObject(user);
            String userInfo = new String(Base64.encode(bao.toByteArray(), Base64.DEFAULT));
            // commit writes synchronously. Base64.DEFAULT may insert line breaks, which decoding
            // with DEFAULT in getUser accepts.
            preferences.edit().putString("user_info", userInfo).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        preferences.edit().clear().commit();
        clear();
    }

    public void setLoginState(boolean isLogin) {
        preferences.edit().putBoolean("login_state", isLogin).commit();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("login_state", false);
    }
}
