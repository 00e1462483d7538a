/*
 * Keeps one Volley queue for the whole app, builds GET and POST GsonRequests for a Parsing
 * endpoint, and signs parameter maps. Callers fill a map, call a sign method, pass the map to
 * newGetRequestWithType or newPostRequest, then queue the request with addRequest. Every sign
 * method ends in sign, which stamps the current Unix second as t and hashes the chosen values with
 * t and the token. Image uploads bypass Volley: upload sends a multipart POST over
 * HttpURLConnection on the calling thread and returns the response text.
 */
package com.tortatix.dospy.server.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.syvetro.util.Md5Util;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.ImageUploadResponse;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求管理: 创建、签名并发送接口请求
 * <p>
 * 每个签名方法都加上当前用户的 uid 和 token (已登录时), 时间戳 t, 以及 sign = md5(参与签名的值 + t + token)
 */
public final class RequestManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RequestManager instance;
    public Context context;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
    }

    /**
     * Synchronized so that concurrent first calls create only one queue; the context passed on
     * later calls is ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> GsonRequest<T> newGetRequestWithType(Parsing parsing, Map<String, String> params,
            TypeToken<?> typeToken, ResultCallback callback, int requestLoad) {
        // The URL comes from ApiUrls.getUrl(parsing); both listeners get this manager, the
        // callback and the parsing.
        return new GsonRequest<T>(Request.Method.GET, ApiUrls.getUrl(parsing), params,
                new SuccessListener(this, callback, parsing), new FailureListener(this, parsing, callback), typeToken);
    }

    public <T> GsonRequest<T> newPostRequest(Parsing parsing, Map<String, String> params,
            TypeToken<?> typeToken, ExtraResultCallback callback, int requestLoad, Object extra) {
        // Only the success listener receives extra, so the callback can match the reply to what it
        // sent.
        return new GsonRequest<T>(Request.Method.POST, ApiUrls.getUrl(parsing), params,
                new ExtraSuccessListener(this, callback, parsing, extra),
                new ExtraFailureListener(this, callback, parsing), typeToken);
    }

    public void addRequest(Request<?> request) {
        // A request built above does nothing until it is added here.
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        // Volley cancels every queued or running request whose tag equals this one.
        requestQueue.cancelAll(tag);
    }

    /** 当前用户的 uid 与 token 签名, values 为参与签名的参数值 */
    public void signParams(Map<String, String> params, String... values) {
        DospyUser user = DospyApplication.getInstance().getUser();
        // 启动时(快速登录)还没有当前用户, 用 UserStore 中保存的登录用户
        User stored = user == null ? UserStore.getInstance(context).getUser() : null;
        // The values are signed in the order given, so callers must pass them in the order the
        // server expects.
        sign(params, user == null ? stored.getUid() : user.getUserId(), user == null ? stored.getToken() : user.getToken(), values);
    }

    public void signAppParams(Map<String, String> params, String uid, String token, String platform) {
        // platform is both sent and signed.
        params.put("platform", platform);
        sign(params, uid, token, platform);
    }

    public void signPushParams(Map<String, String> params, String deviceToken) {
        // Only the device token is signed; these methods do not put it into params, so the caller
        // must.
        signParams(params, deviceToken);
    }

    public void signPostParams(Map<String, String> params, String deviceToken) {
        signParams(params, deviceToken);
    }

    public void signUserInfoParams(Map<String, String> params) {
        // Signs no values, so the hash covers only t and the token.
        signParams(params);
    }

    public void signNewsParams(Map<String, String> params, String newsId) {
        params.put("id", newsId);
        signParams(params, newsId);
    }

    public void signSessionParams(Map<String, String> params, String... values) {
        signParams(params, values);
    }

    public void signParamsWithIds(Map<String, String> params, String ids) {
        signParams(params, ids);
    }

    public void signFavoriteParams(Map<String, String> params, String fid) {
        params.put("fid", fid);
        signParams(params, fid);
    }

    /** 搜索关键字与版块范围, boardId 为空时搜索全部版块 */
    public void signSearchParams(Map<String, String> params, String keyword, String boardId) {
        params.put("keyword", keyword);
        // A null boardId becomes "" in both the sent parameter and the signed text, so the two
        // stay in step.
        params.put("fid", boardId == null ? "" : boardId);
        signParams(params, keyword, boardId == null ? "" : boardId);
    }

    public void signPrivateParams(Map<String, String> params, String fid, String tid, String uid, String token) {
        // Uses the given uid and token rather than the current user, and signs both as values; the
        // token is then appended once more. For example, fid "1", tid "2", uid "3", token "k" and
        // t "100" hash "123k100k".
        sign(params, uid, token, fid, tid, uid, token);
    }

    public void signChangePasswordParams(Map<String, String> params, String uid, String token,
            String oldPassword, String newPassword, String userName) {
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        params.put("username", userName);
        // The three values are sent and signed in the order old password, new password, user name.
        sign(params, uid, token, oldPassword, newPassword, userName);
    }

    public void signEmailParams(Map<String, String> params, String uid, String token, String email) {
        params.put("email", email);
        sign(params, uid, token, email);
    }

    private void sign(Map<String, String> params, String uid, String token, String... values) {
        // The timestamp is in seconds, from milliseconds divided by 1000.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // uid and token are added only when both are present; without a token, the signed text
        // ends in "".
        if (uid != null && token != null) {
            params.put("uid", uid);
            params.put("token", token);
        }
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            // The values are joined with no separator between them.
            text.append(value);
        }
        params.put("t", t);
        // For example, values "7" and "x", t "100" and token "k" give sign = md5("7x100k").
        params.put("sign", Md5Util.md5(text.append(t).append(token == null ? "" : token).toString()));
    }

    /** 上传图片, 在后台线程调用 */
    public ImageUploadResponse uploadImage(String path, Parsing parsing) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same user choice as signParams, with no extra values.
        signParams(params);
        return upload(ApiUrls.getUrl(parsing), params, path);
    }

    /** 以指定用户上传头像, 在后台线程调用 */
    public ImageUploadResponse uploadAvatar(String path, Parsing parsing, DospyUser user) {
        Map<String, String> params = new HashMap<String, String>();
        // Signs with the given user's id and token, no matter who is logged in.
        sign(params, user.getUserId(), user.getToken());
        return upload(ApiUrls.getUrl(parsing), params, path);
    }

    private ImageUploadResponse upload(String url, Map<String, String> params, String path) {
        ImageUploadResponse result = new ImageUploadResponse();
        // The boundary includes the current time in milliseconds, so calls made in different
        // milliseconds get different boundaries.
        String boundary = "----dospy" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // Each parameter is written as its own form part before the file part.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            File file = new File(path);
            // The file part is always named Filedata and labelled image/jpeg, whatever the file
            // holds.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            // The file stream is closed in finally, even if copying fails partway.
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // The closing boundary ends with "--", which tells the server the body is complete.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException here for error statuses, so those land in the
            // catch below.
            InputStream response = connection.getInputStream();
            copy(response, body);
            response.close();
            result.response = body.toString("UTF-8");
            // getDate returns 0 when the response has no Date header.
            result.serverDate = connection.getDate();
        } catch (IOException e) {
            // Any IOException while connecting, writing or reading leaves an empty response, and
            // serverDate keeps its default value.
            result.response = "";
        } finally {
            if (connection != null) {
                // Runs on every path so the connection is released.
                connection.disconnect();
            }
        }
        return result;
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed here, so closing
        // them is up to the caller.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
