/*
 * Wraps an Apache DefaultHttpClient and exposes its API through delegation, adding defaults when
 * each instance is built: a user agent, 5-second socket and connect timeouts, an APN proxy on
 * older platforms, and a request interceptor that rejects execution on the main thread. The
 * factory methods choose the connection manager and params, and the constructor runs init once so
 * every instance carries these defaults. The synchronous execute overloads forward straight to the
 * wrapped client, while the beginExecute overloads run the same calls on the PriorityAsyncTask
 * thread pool and hand the result to an AsyncCallback. Static response handlers turn a 200
 * response into text, a JSONObject, a byte array or a file on disk. The getContent, getJson,
 * getArray and downloadFile helpers swallow failures and return a fallback value instead.
 */
package com.syvetro.net;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.syvetro.io.IOUtils;
import com.syvetro.os.AsyncCallback;
import com.syvetro.os.PriorityAsyncTask;
import com.syvetro.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.List;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthSchemeRegistry;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.CookieSpecRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHttpClient implements HttpClient {

    private static final String TAG = "AndroidHttpClient";

    /**
     * Written into the params by init only when the caller's params carry no user agent, so a
     * value set beforehand wins.
     */
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.10 (KHTML, like Gecko) Chrome/23.0.1262.0 Safari/537.10";

    /**
     * Fallback charset for text and JSON bodies when the Content-Type header names none; the HTML
     * and XML paths in CONTENT_HANDLER may replace it with a charset found in the body itself.
     */
    private static final String DEFAULT_PAGE_CHARSET = "gbk";

    /**
     * Shared zero-length result returned by ARRAY_HANDLER and getArray on failure, so callers get
     * an empty array rather than null.
     */
    static final byte[] EMPTY_ARRAY_LIST = new byte[0];

    /**
     * Substrings, not full MIME types: "text" matches text/html and text/plain, and "octet-stream"
     * lets application/octet-stream bodies be read as text by CONTENT_HANDLER.
     */
    static String[] mAllowedTextTypes = {"text", "json", "xml", "octet-stream"};

    /**
     * Returns true when the header contains any listed substring, for example "application/json;
     * charset=utf-8" matches "json" while "image/png" matches nothing and gives false; a null or
     * empty header gives false before the loop runs.
     */
    static boolean isContentTypeAllowed(String contentType, String[] allowedTextTypes) {
        boolean isTextContent = false;
        if (TextUtils.isEmpty(contentType)) {
            return isTextContent;
        }
        // A plain contains check with no case folding, so a header written as "TEXT/HTML" does not
        // match "text".
        for (String allowedType : allowedTextTypes) {
            if (contentType.contains(allowedType)) {
                isTextContent = true;
                break;
            }
        }
        return isTextContent;
    }

    /**
     * Interceptor throws an exception if the request is executed on the main thread
     */
    private static final HttpRequestInterceptor sThreadCheckInterceptor = new HttpRequestInterceptor() {

        // Looper.myLooper() is null on threads without a looper, such as pool threads, so only a
        // thread whose looper is the main looper is rejected.
        @Override
        public void process(org.apache.http.HttpRequest request, HttpContext context) {
            // Prevent the HttpRequest from being sent on the main thread
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                // The unchecked exception passes out of execute untouched because it is not an
                // IOException; the get* helpers below catch Exception and so turn it into their
                // fallback value.
                throw new RuntimeException("This thread forbids HTTP requests");
            }
        }
    };


    /**
     * Holds the application context rather than the one passed in, so keeping the client does not
     * keep an Activity alive; prepareProxy uses it for NetworkUtil.
     */
    private final Context mContext;

    private final DefaultHttpClient mHttpClient;

    /**
     * A null ccm or params is passed on to DefaultHttpClient, which then creates its own defaults;
     * init must run after mHttpClient exists because it reads and writes that client's params.
     */
    private AndroidHttpClient(Context context, ClientConnectionManager ccm, HttpParams params) {
        mContext = context.getApplicationContext();
        mHttpClient = new DefaultHttpClient(ccm, params);
        init();
    }

    /**
     * Compatible with {@link DefaultHttpClient#DefaultHttpClient()} 
     * 
     * @param context
     *            The context to use for access to system resources. This can be the current Activity or another Context
     *            from which the current resources can be derived.
     * @return {@link AndroidHttpClient} instance of {@link SingleClientConnManager}
     */
    public static AndroidHttpClient getInstance(Context context) {
        return new AndroidHttpClient(context, null, null);
    }

    /**
     * Compatible with {@link DefaultHttpClient#DefaultHttpClient(ClientConnectionManager, HttpParams)} 
     * using a {@link ThreadSafeClientConnManager}
     * 
     * @param context
     *            The context to use for access to system resources. This can be the current Activity or another Context
     *            from which the current resources can be derived.
     * @return {@link AndroidHttpClient} instance of {@link ThreadSafeClientConnManager}
     */
    public static AndroidHttpClient getThreadSafeInstance(Context context) {
        // Delegates with null params so that the overload below allocates a fresh BasicHttpParams.
        return getThreadSafeInstance(context, null);
    }

    /**
     * Compatible with {@link DefaultHttpClient#DefaultHttpClient(ClientConnectionManager, HttpParams)}
     * {@link ThreadSafeClientConnManager#ThreadSafeClientConnManager(HttpParams, org.apache.http.conn.scheme.SchemeRegistry)}
     * 
     * @param context
     *            The context to use for access to system resources. This can be the current Activity or another Context
     *            from which the current resources can be derived.
     * @param params
     *            Propreties of param to use
     * @return {@link AndroidHttpClient} instance of {@link ThreadSafeClientConnManager}
     */
    public static AndroidHttpClient getThreadSafeInstance(Context context, HttpParams params) {
        // The same params object goes to both the connection manager and the client, so the values
        // set here and the defaults written later by init all land in the caller's object when one
        // is passed.
        if (params == null) {
            params = new BasicHttpParams();
        }
        // Overwrites any maximum the caller already set: the pool is capped at 100 connections
        // across all routes and requests use HTTP/1.1.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the "http" scheme on port 80 is registered here, so a request whose scheme is not
        // in this registry finds no socket factory with this connection manager.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager threadSafeConnManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new AndroidHttpClient(context, threadSafeConnManager, params);
    }

    /**
     * Compatible with {@link DefaultHttpClient#DefaultHttpClient(ClientConnectionManager, HttpParams)}
     * 
     * @param context
     *            The context to use for access to system resources. This can be the current Activity or another Context
     *            from which the current resources can be derived.
     * @param ccm
     *            ClientConnectionManager to use for access to system resources.
     * @param params
     *            Propreties of param to use
     * @return {@link AndroidHttpClient} instance using the given connection manager
     */
    public static AndroidHttpClient getInstance(Context context, ClientConnectionManager ccm, HttpParams params) {
        // Unlike the other factories this writes nothing to params itself; only the defaults in
        // init are applied.
        return new AndroidHttpClient(context, ccm, params);
    }

    /**
     * Each default is written only when the key is absent, so timeouts or a user agent already
     * present in the params survive; both timeouts are 5000 milliseconds.
     */
    private void init() {
        HttpParams params = mHttpClient.getParams();
        Object userAgent = params.getParameter(CoreProtocolPNames.USER_AGENT);
        if (userAgent == null) {
            userAgent = DEFAULT_USER_AGENT;
            params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        }
        Object socket_timeout = params.getParameter(CoreConnectionPNames.SO_TIMEOUT);
        if (socket_timeout == null) {
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
        }
        Object connection_timeout = params.getParameter(CoreConnectionPNames.CONNECTION_TIMEOUT);
        if (connection_timeout == null) {
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        }
        // Runs after the defaults so that any proxy found is added to the same params object the
        // client reads.
        prepareProxy();
        // Inserted at index 0 so the thread check runs before every other request interceptor,
        // including ones added later with addRequestInterceptor(itcp) that are appended at the
        // end.
        mHttpClient.addRequestInterceptor(sThreadCheckInterceptor, 0);
    }

    /**
     * Public so it can be called again after the network changes; on API levels above JELLY_BEAN
     * it does nothing and leaves proxy routing to the platform.
     */
    public void prepareProxy() {
        // On older platforms the APN proxy has to be set explicitly
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            HttpParams params = mHttpClient.getParams();
            NetworkUtil util = NetworkUtil.getInstance(mContext);
            int networkType = util.getNetworkType();
            // The proxy is applied only for the network type NetworkUtil reports as 0, and only
            // when it also supplies an APN proxy address.
            if (networkType == 0) {
                InetSocketAddress proxy = util.getAPNProxy();
                if (proxy != null) {
                    // Uses the resolved IP address of the proxy rather than a host name, and sets
                    // it as the default proxy for every later request made through this client.
                    String proxyHost = proxy.getAddress().getHostAddress();
                    int proxyPort = proxy.getPort();
                    HttpHost httpHost = new HttpHost(proxyHost, proxyPort);
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
                }
            }
        }
    }

    /**
     * Runs execute(target, request, null) on a pool thread and passes the raw response to the
     * callback; the response entity is not consumed here, so the callback is responsible for
     * reading or releasing it.
     */
    public final void beginExecute(final HttpHost target, final org.apache.http.HttpRequest request,
            final AsyncCallback<HttpResponse> callback) throws IOException {
        beginExecute(target, request, (HttpContext) null, callback);
    }

    public final void beginExecute(final HttpHost target, final org.apache.http.HttpRequest request,
            final HttpContext context, final AsyncCallback<HttpResponse> callback) throws IOException {
        // The task runs on PriorityAsyncTask.THREAD_POOL_EXECUTOR, so the main-thread interceptor
        // does not reject it; onPostExecute hands the result to the callback.
        new PriorityAsyncTask<Void, Void, HttpResponse>() {
            @Override
            protected HttpResponse doInBackground(Void... params) {
                HttpResponse response = null;
                try {
                    // An IOException leaves response null, so the callback sees null both for a
                    // network failure and for any case where execute returns nothing.
                    response = AndroidHttpClient.this.execute(target, request, context);
                } catch (IOException e) {
                }
                return response;
            }

            @Override
            protected void onPostExecute(HttpResponse result) {
                // A null callback is allowed and makes the call fire-and-forget.
                if (callback != null) {
                    callback.run(result);
                }
            }
        }.executeOnExecutor(PriorityAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as the raw-response form, but the handler converts the response on the pool thread and
     * only its result reaches the callback.
     */
    public <T> void beginExecute(final HttpHost target, final org.apache.http.HttpRequest request,
            final ResponseHandler<? extends T> responseHandler, final AsyncCallback<T> callback) throws IOException {
        beginExecute(target, request, responseHandler, null, callback);
    }

    public <T> void beginExecute(final HttpHost target, final org.apache.http.HttpRequest request, final ResponseHandler<? extends T> responseHandler,
            final HttpContext context, final AsyncCallback<T> callback) throws IOException {
        new PriorityAsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                T result = null;
                try {
                    // A failure inside the handler that surfaces as an IOException also ends here,
                    // so the callback receives null instead of a partial result.
                    result = AndroidHttpClient.this.execute(target, request, responseHandler, context);
                } catch (IOException e) {
                }
                return result;
            }

            @Override
            protected void onPostExecute(T result) {
                if (callback != null) {
                    callback.run(result);
                }
            }
        }.executeOnExecutor(PriorityAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fire-and-forget: no callback is taken and the response is never handed back to the caller.
     */
    public final void beginExecute(HttpUriRequest request) throws IOException {
        beginExecute(request, (HttpContext) null);
    }

    public final void beginExecute(final HttpUriRequest request, final HttpContext context) throws IOException {
        new PriorityAsyncTask<Void, Void, HttpResponse>() {
            @Override
            protected HttpResponse doInBackground(Void... params) {
                HttpResponse response = null;
                try {
                    response = AndroidHttpClient.this.execute(request, context);
                    // Consuming the entity drains the body so its connection can be released back
                    // to the connection manager, since no caller ever sees this response.
                    if (response != null && response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                } catch (IOException e) {
                }
                return response;
            }
        }.executeOnExecutor(PriorityAsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final <T> void beginExecute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler,
            final AsyncCallback<T> callback) throws IOException {
        beginExecute(request, responseHandler, null, callback);
    }

    /**
     * Overload with an explicit HttpContext; the two shorter forms pass null for context and for
     * the callback's absence is checked in onPostExecute.
     */
    public <T> void beginExecute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler,
            final HttpContext context, final AsyncCallback<T> callback) throws IOException {
        new PriorityAsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                T result = null;
                try {
                    result = AndroidHttpClient.this.execute(request, responseHandler, context);
                } catch (IOException e) {
                }
                return result;
            }

            @Override
            protected void onPostExecute(T result) {
                if (callback != null) {
                    callback.run(result);
                }
            }
        }.executeOnExecutor(PriorityAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronous, so it must not run on the main thread; returns false both when execute throws
     * an IOException, which is logged, and when the handler reports an incomplete download.
     */
    public boolean downloadFile(HttpUriRequest req, File file) {
        DownloadResponseHandler endHandler = new DownloadResponseHandler(file);
        try {
            return this.execute(req, endHandler);
        } catch (IOException e) {
            Log.d(TAG, "" + e.getMessage());
        }
        return false;

    }

    /**
     * Writes a 200 response body to the given file and reports whether the number of bytes written
     * equals the declared Content-Length.
     */
    public static class DownloadResponseHandler implements ResponseHandler<Boolean> {

        private File mFile;

        public DownloadResponseHandler(File file) {
            mFile = file;
        }

        @Override
        public Boolean handleResponse(HttpResponse response) throws IOException {
            boolean load = false;
            // Any other status, including redirects that reach the handler and 206 partial
            // content, returns false without touching the file.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Creates missing parent directories first so FileOutputStream can open the file;
                // an existing file is overwritten from the start.
                if (!mFile.getParentFile().exists()) {
                    mFile.getParentFile().mkdirs();
                }
                byte[] buf = new byte[8192];
                // getContentLength returns -1 when the server sends no length, and then offset can
                // never equal total, so such a download reports false even though the file was
                // written.
                long total = response.getEntity().getContentLength();
                InputStream in = response.getEntity().getContent();

                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(mFile));
                    int length = -1;
                    int offset = 0;
                    // Thread.interrupted checks and clears the interrupt flag, so interrupting the
                    // thread stops the copy early; for example with Content-Length 10000 and an
                    // interrupt after 8192 bytes, offset is 8192 and the result is false.
                    while (!Thread.interrupted() && (length = in.read(buf)) != -1) {
                        bos.write(buf, 0, length);
                        offset += length;
                    }
                    bos.flush();
                    // Only an exact match counts as success; the partial file stays on disk when
                    // the result is false.
                    if (offset == total) {
                        load = true;
                    }
                } finally {
                    if (bos != null) {
                        bos.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                }
            }
            return load;
        }

    }

    /**
     * The methods from here to the interceptor accessors simply forward to the wrapped
     * DefaultHttpClient, so a value replaced through a setter affects every later request,
     * including ones already queued through beginExecute.
     */
    @Override
    public HttpParams getParams() {
        return mHttpClient.getParams();
    }

    public void setParams(HttpParams params) {
        mHttpClient.setParams(params);
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return mHttpClient.getConnectionManager();
    }

    public final HttpRequestExecutor getRequestExecutor() {
        return mHttpClient.getRequestExecutor();
    }

    public final AuthSchemeRegistry getAuthSchemes() {
        return mHttpClient.getAuthSchemes();
    }

    public void setAuthSchemes(AuthSchemeRegistry authSchemeRegistry) {
        mHttpClient.setAuthSchemes(authSchemeRegistry);
    }

    public final CookieSpecRegistry getCookieSpecs() {
        return mHttpClient.getCookieSpecs();
    }

    public void setCookieSpecs(CookieSpecRegistry cookieSpecRegistry) {
        mHttpClient.setCookieSpecs(cookieSpecRegistry);
    }

    public final ConnectionReuseStrategy getConnectionReuseStrategy() {
        return mHttpClient.getConnectionReuseStrategy();
    }

    public void setReuseStrategy(ConnectionReuseStrategy reuseStrategy) {
        mHttpClient.setReuseStrategy(reuseStrategy);
    }

    public final ConnectionKeepAliveStrategy getConnectionKeepAliveStrategy() {
        return mHttpClient.getConnectionKeepAliveStrategy();
    }

    public void setKeepAliveStrategy(ConnectionKeepAliveStrategy keepAliveStrategy) {
        mHttpClient.setKeepAliveStrategy(keepAliveStrategy);
    }

    public final HttpRequestRetryHandler getHttpRequestRetryHandler() {
        return mHttpClient.getHttpRequestRetryHandler();
    }

    public void setHttpRequestRetryHandler(HttpRequestRetryHandler httpRequestRetryHandler) {
        mHttpClient.setHttpRequestRetryHandler(httpRequestRetryHandler);
    }

    public final RedirectHandler getRedirectHandler() {
        return mHttpClient.getRedirectHandler();
    }

    public void setRedirectHandler(RedirectHandler redirectHandler) {
        mHttpClient.setRedirectHandler(redirectHandler);
    }

    public final AuthenticationHandler getTargetAuthenticationHandler() {
        return mHttpClient.getTargetAuthenticationHandler();
    }

    public void setTargetAuthenticationHandler(AuthenticationHandler targetAuthHandler) {
        mHttpClient.setTargetAuthenticationHandler(targetAuthHandler);
    }

    public final AuthenticationHandler getProxyAuthenticationHandler() {
        return mHttpClient.getProxyAuthenticationHandler();
    }

    public void setProxyAuthenticationHandler(AuthenticationHandler proxyAuthHandler) {
        mHttpClient.setProxyAuthenticationHandler(proxyAuthHandler);
    }

    public final CookieStore getCookieStore() {
        return mHttpClient.getCookieStore();
    }

    public void setCookieStore(CookieStore cookieStore) {
        mHttpClient.setCookieStore(cookieStore);
    }

    public final CredentialsProvider getCredentialsProvider() {
        return mHttpClient.getCredentialsProvider();
    }

    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        mHttpClient.setCredentialsProvider(credentialsProvider);
    }

    public final HttpRoutePlanner getRoutePlanner() {
        return mHttpClient.getRoutePlanner();
    }

    public void setRoutePlanner(HttpRoutePlanner routePlanner) {
        mHttpClient.setRoutePlanner(routePlanner);
    }

    public final UserTokenHandler getUserTokenHandler() {
        return mHttpClient.getUserTokenHandler();
    }

    public void setUserTokenHandler(UserTokenHandler userTokenHandler) {
        mHttpClient.setUserTokenHandler(userTokenHandler);
    }

    /**
     * The synchronous execute overloads run on the calling thread and go through the thread check
     * interceptor, so calling them from the main thread raises the RuntimeException above.
     */
    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        return mHttpClient.execute(request, (HttpContext) null);
    }

    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
        return mHttpClient.execute(request, context);
    }

    public HttpResponse execute(HttpHost target, org.apache.http.HttpRequest request) throws IOException, ClientProtocolException {
        return mHttpClient.execute(target, request, (HttpContext) null);
    }

    public HttpResponse execute(HttpHost target, org.apache.http.HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
        return mHttpClient.execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        return mHttpClient.execute(request, responseHandler, (HttpContext) null);
    }

    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        return mHttpClient.execute(request, responseHandler, context);
    }

    public <T> T execute(HttpHost target, org.apache.http.HttpRequest request, ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        return mHttpClient.execute(target, request, responseHandler, (HttpContext) null);
    }

    public <T> T execute(HttpHost target, org.apache.http.HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        return mHttpClient.execute(target, request, responseHandler, context);
    }

    public void addResponseInterceptor(HttpResponseInterceptor itcp) {
        mHttpClient.addResponseInterceptor(itcp);
    }

    public void addResponseInterceptor(HttpResponseInterceptor itcp, int index) {
        mHttpClient.addResponseInterceptor(itcp, index);
    }

    /**
     * The one-argument form appends to the end of the request interceptor list, so the thread
     * check added at index 0 still runs first.
     */
    public void addRequestInterceptor(HttpRequestInterceptor itcp) {
        mHttpClient.addRequestInterceptor(itcp);
    }

    public void addRequestInterceptor(HttpRequestInterceptor itcp, int index) {
        mHttpClient.addRequestInterceptor(itcp, index);
    }

    public HttpResponseInterceptor getResponseInterceptor(int index) {
        return mHttpClient.getResponseInterceptor(index);
    }

    public int getResponseInterceptorCount() {
        return mHttpClient.getResponseInterceptorCount();
    }

    public void clearResponseInterceptors() {
        mHttpClient.clearResponseInterceptors();
    }

    public void removeResponseInterceptorByClass(Class<? extends HttpResponseInterceptor> clazz) {
        mHttpClient.removeResponseInterceptorByClass(clazz);
    }

    public HttpRequestInterceptor getRequestInterceptor(int index) {
        return mHttpClient.getRequestInterceptor(index);
    }

    public int getRequestInterceptorCount() {
        return mHttpClient.getRequestInterceptorCount();
    }

    /**
     * Clears the thread check interceptor as well, because it lives in the same list as the
     * interceptors added by callers.
     */
    public void clearRequestInterceptors() {
        mHttpClient.clearRequestInterceptors();
    }

    public void removeRequestInterceptorByClass(Class<? extends HttpRequestInterceptor> clazz) {
        mHttpClient.removeRequestInterceptorByClass(clazz);
    }

    /**
     * Returns the decoded body of a 200 response with a text-like Content-Type, and "" for any
     * other status or type; the charset comes from the header, else from the body, else gbk.
     */
    public static final ResponseHandler<String> CONTENT_HANDLER = new ResponseHandler<String>() {

        @Override
        public String handleResponse(HttpResponse response) throws IOException {
            String body = "";
            // A non-200 status returns "" without reading the entity, so the body is left
            // unconsumed.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String contentType = response.getEntity().getContentType() != null
                        ? response.getEntity().getContentType().getValue() : null;
                // contentType is non-empty inside this branch, because isContentTypeAllowed
                // returns false for null or empty, which is why the contains calls below need no
                // null check.
                boolean isTextContent = isContentTypeAllowed(contentType, mAllowedTextTypes);
                if (isTextContent) {
                    InputStream in = response.getEntity().getContent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    IOUtils.copy(in, baos);
                    byte[] byteData = baos.toByteArray();
                    // The lookbehind returns only the name after charset=, for example "text/html;
                    // charset=utf-8" gives "utf-8"; a null or empty result is treated as no
                    // charset.
                    String charset = StringUtil.findString("(?<=charset=)[\\w-]+", contentType);
                    if (!TextUtils.isEmpty(charset)) {
                        // An unknown charset name makes new String throw
                        // UnsupportedEncodingException, an IOException, which leaves the handler
                        // and turns into "" in getContent.
                        body = new String(byteData, charset);
                    } else {
                        // This first decode is only used to search the text for an encoding
                        // declaration; markup is ASCII, so a tag like charset=utf-8 can be found
                        // even when gbk decodes the rest wrongly.
                        body = new String(byteData, DEFAULT_PAGE_CHARSET);
                        if (contentType.contains("html")) {
                            // Finds a meta tag whose attributes contain charset= followed by
                            // letters, digits or hyphens, for example content="text/html;
                            // charset=utf-8" ends the match at "charset=utf-8", from which the
                            // next lookup extracts "utf-8".
                            String meta = StringUtil.findString("<meta[^>]*?charset=[a-zA-Z0-9-]+", body);
                            if (!TextUtils.isEmpty(meta)) {
                                String metaCharset = StringUtil.findString("(?<=charset=)[\\w-]+", meta);
                                if (!TextUtils.isEmpty(metaCharset)) {
                                    // Decodes the original bytes again with the charset named in
                                    // the page's meta tag.
                                    body = new String(byteData, metaCharset);
                                }
                            }
                        } else if (contentType.contains("xml")) {
                            // For XML the charset comes from an encoding="..." attribute such as
                            // the one in <?xml version="1.0" encoding="utf-8"?>; single-quoted
                            // values do not match and the gbk decode is kept.
                            String xmlCharset = StringUtil.findString("(?<=encoding=\")[\\w-]+", body);
                            if (!TextUtils.isEmpty(xmlCharset)) {
                                body = new String(byteData, xmlCharset);
                            }
                        }
                    }
                }
            }
            return body;
        }
    };

    /**
     * Catches every exception, including the main-thread RuntimeException, so "" means a failure,
     * a non-200 status, a non-text type or a genuinely empty body.
     */
    public String getContent(HttpUriRequest request) {
        String content = "";
        try {
            content = execute(request, CONTENT_HANDLER);
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Parses a 200 response with "json" in its Content-Type into a JSONObject and returns null
     * otherwise; a body that is a JSON array or invalid JSON fails to parse and also yields null.
     */
    public static final ResponseHandler<JSONObject> JSON_HANDLER = new ResponseHandler<JSONObject>() {

        @Override
        public JSONObject handleResponse(HttpResponse response) throws IOException {
            JSONObject result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String contentType = response.getEntity().getContentType() != null
                        ? response.getEntity().getContentType().getValue() : null;
                // Unlike CONTENT_HANDLER this accepts only types containing "json", so a JSON body
                // served as text/plain returns null.
                boolean isJSONContent = contentType != null && contentType.contains("json");
                if (isJSONContent) {
                    InputStream in = response.getEntity().getContent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    IOUtils.copy(in, baos);
                    byte[] byteData = baos.toByteArray();
                    try {
                        String charset = StringUtil.findString("(?<=charset=)[\\w-]+", contentType);
                        if (!TextUtils.isEmpty(charset)) {
                            // The header charset is used when present, otherwise the body is
                            // decoded as gbk; an unknown charset name throws out of the handler
                            // rather than falling back.
                            result = new JSONObject(new String(byteData, charset));
                        } else {
                            result = new JSONObject(new String(byteData, DEFAULT_PAGE_CHARSET));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            return result;
        }
    };

    /**
     * Returns null for any failure, including exceptions from execute and the main-thread check,
     * so callers cannot tell a network error from a non-JSON response.
     */
    public JSONObject getJson(HttpUriRequest request) {
        JSONObject json = null;
        try {
            json = execute(request, JSON_HANDLER);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Reads the whole body of a 200 response into memory and returns it only when the length is
     * complete or unknown; every other outcome returns the shared empty array.
     */
    public static final ResponseHandler<byte[]> ARRAY_HANDLER = new ResponseHandler<byte[]>() {

        @Override
        public byte[] handleResponse(HttpResponse response) throws IOException {
            HttpEntity entity = response.getEntity();
            // The status is checked before the entity is used, so a non-200 response with no
            // entity still returns EMPTY_ARRAY_LIST.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return EMPTY_ARRAY_LIST;
            }
            byte[] buf = new byte[8192];
            // -1 when the server sends no Content-Length, which the final check accepts as a
            // complete body.
            long total = entity.getContentLength();

            InputStream in = response.getEntity().getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int offset = 0;
            int length = -1;
            // An interrupt ends the loop early, as in DownloadResponseHandler; the short count
            // then fails the length check unless the length was unknown, in which case the partial
            // bytes are returned.
            while (!Thread.interrupted() && (length = in.read(buf)) != -1) {
                baos.write(buf, 0, length);
                offset += length;
            }
            // For example Content-Length 5000 with 5000 bytes read returns the bytes, 4096 bytes
            // read returns EMPTY_ARRAY_LIST, and an unknown length returns whatever was read.
            return offset == total || total == -1 ? baos.toByteArray() : EMPTY_ARRAY_LIST;
        }
    };

    /**
     * Starts from EMPTY_ARRAY_LIST so any caught exception, including the main-thread check, still
     * yields a non-null empty array.
     */
    public byte[] getArray(HttpUriRequest request) {
        byte[] content = EMPTY_ARRAY_LIST;
        try {
            content = execute(request, ARRAY_HANDLER);
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Builds a POST whose body is the pairs form-encoded in UTF-8; the request is only built, not
     * sent.
     */
    public HttpPost getHttpPost(String url, List<NameValuePair> params) {
        return getHttpPost(url, params, "utf-8");
    }

    /**
     * The charset applies to the percent-encoding of names and values and to the entity's
     * Content-Type.
     */
    public HttpPost getHttpPost(String url, List<NameValuePair> params, String charset) {
        HttpPost req = new HttpPost(url);
        try {
            // An unsupported charset name throws here; a null params list is passed straight to
            // UrlEncodedFormEntity.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, charset);
            req.setEntity(entity);
        } catch (UnsupportedEncodingException | java.nio.charset.UnsupportedCharsetException e) {
            // After logging, the request is still returned, but without an entity, so sending it
            // posts an empty body.
            Log.d(TAG, "" + e.getMessage());
        }
        return req;
    }
}
