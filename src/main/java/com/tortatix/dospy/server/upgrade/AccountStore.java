/*
 * Keeps one process-wide Account in memory and mirrors it in the private SharedPreferences file
 * named by PREF_NAME. The first getInstance call builds the store and loads the stored fields.
 * saveAccount merges non-empty incoming fields into the held account and writes all five stored
 * fields back, while saveCredits and clearToken each update a single key. Login state is judged by
 * a non-empty token, and logout wipes both the memory copy and the stored keys.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetro.util.StringUtil;

public class AccountStore {

    public static final String PREF_NAME = "USER_PREFER";
    public static final String KEY_IS_LOGIN = "isLogin";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built store.
     */
    private static volatile AccountStore instance;
    private Account account = new Account();
    private Context context;

    private AccountStore(Context context) {
        // The application context is held because the singleton outlives any Activity that first
        // asks for it.
        this.context = context.getApplicationContext();
        loadAccount();
    }

    /**
     * The outer check skips locking once the store exists; the inner one stops two threads that
     * both saw null from each building a store. Later calls ignore their context argument.
     */
    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountStore.class) {
                if (instance == null) {
                    instance = new AccountStore(context);
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * A stored non-empty user name decides the result. With one, all five fields are copied in and
     * true is returned; without one, only the user name becomes empty, the other in-memory fields
     * are left as they were, and false is returned. Missing credits read as 0 here, not -1.
     */
    public boolean loadAccount() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean isLogin;
        if (!StringUtil.isNullOrEmpty(sp.getString(Account.KEY_USER_NAME, ""))) {
            account.setToken(sp.getString(Account.KEY_TOKEN, ""));
            account.setUserName(sp.getString(Account.KEY_USER_NAME, ""));
            account.setNickName(sp.getString(Account.KEY_NICK_NAME, ""));
            account.setCredits(sp.getInt(Account.KEY_CREDITS, 0));
            account.setAvatarUrl(sp.getString(Account.KEY_AVATAR_URL, ""));
            isLogin = true;
        } else {
            account.setUserName("");
            isLogin = false;
        }
        return isLogin;
    }

    public void saveAccount(Account account) {
        if (account != null) {
            if (this.account != null) {
                mergeAccount(context, account);
            } else {
                this.account = account;
            }
            persistAccount(this.account);
        }
    }

    private void persistAccount(Account account) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(Account.KEY_USER_NAME, account.getUserName())
                .putString(Account.KEY_NICK_NAME, account.getNickName())
                .putString(Account.KEY_TOKEN, account.getToken())
                .putInt(Account.KEY_CREDITS, account.getCredits())
                .putString(Account.KEY_AVATAR_URL, account.getAvatarUrl())
                .commit();
    }

    /**
     * Copies only fields that carry a value: strings that are neither null nor empty, and credits
     * other than -1. For example, an incoming Account with token "abc" and credits -1 changes the
     * token alone, so merging can never blank a field.
     */
    public void mergeAccount(Context context, Account account) {
        if (account != null) {
            if (!StringUtil.isNullOrEmpty(account.getUserName())) {
                this.account.setUserName(account.getUserName());
            }
            if (!StringUtil.isNullOrEmpty(account.getNickName())) {
                this.account.setNickName(account.getNickName());
            }
            if (!StringUtil.isNullOrEmpty(account.getToken())) {
                this.account.setToken(account.getToken());
            }
            if (!StringUtil.isNullOrEmpty(account.getAvatarUrl())) {
                this.account.setAvatarUrl(account.getAvatarUrl());
            }
            if (account.getCredits() != -1) {
                this.account.setCredits(account.getCredits());
            }
        }
    }

    public void saveCredits(Context context, int newCredits) {
        SharedPreferences wrapper = context.getSharedPreferences(PREF_NAME,
                Context.MODE_APPEND);
        wrapper.edit().putInt(Account.KEY_CREDITS, newCredits).commit();
        this.account.setCredits(newCredits);
    }

    /**
     * The token becomes null in memory and an empty string on disk. Both make isLoggedIn false,
     * and a later loadAccount reads the empty string back.
     */
    public void clearToken() {
        account.setToken(null);
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_APPEND);
        sp.edit().putString(Account.KEY_TOKEN, "").commit();
    }

    public boolean isLoggedIn() {
        return account != null && !StringUtil.isNullOrEmpty(account.getToken());
    }

    public void logout() {
        account.clear();
        removeAccountPrefs();
    }

    private void removeAccountPrefs() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit()
                .remove(Account.KEY_TOKEN)
                .remove(Account.KEY_USER_NAME)
                .remove(Account.KEY_NICK_NAME)
                .remove(Account.KEY_CREDITS)
                .remove(Account.KEY_AVATAR_URL)
                .commit();
    }


}
