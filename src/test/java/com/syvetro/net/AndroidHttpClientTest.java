/*
 * Exercises the client against a local stub server whose routes, keyed by host and path, serve
 * fixed bodies and one form echo. pages() starts a new server before each test and registers every
 * route. Synchronous reads of text, JSON, bytes and files run on a worker thread via off(). The
 * last two tests check callbacks delivered through the main looper and the refusal of calls made
 * on the main thread.
 */
package com.syvetro.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.tortatix.stub.StubServer;
import com.tortatix.stub.StubServer.Reply;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The HTTP client of the helper library against pages served on the loopback address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidHttpClientTest {
    /**
     * The /meta response header carries no charset, so the charset must come from this meta tag.
     */
    private static final String HTML = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
            + "</head><body>新闻论坛</body></html>";
    private StubServer server;
    private String base;

    @Before
    public void pages() throws Exception {
        server = StubServer.start(0);
        base = "http://127.0.0.1:" + server.port();
        // Each route fixes its content type. Only /utf8 and /json name a charset in the header,
        // /xml relies on its prolog, and /gbk declares none.
        page("/utf8", "text/html; charset=utf-8", "数码 news".getBytes("UTF-8"));
        page("/meta", "text/html", HTML.getBytes("UTF-8"));
        page("/xml", "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><t>Ünï 中</t>".getBytes("UTF-8"));
        page("/gbk", "text/plain", "中文".getBytes("GBK"));
        page("/image", "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        page("/json", "application/json; charset=utf-8", "{\"n\":[1,2],\"s\":\"好\"}".getBytes("UTF-8"));
        // The echo route replies with a JSON object holding name and age, which the form-post test
        // expects to match what it posted.
        server.route("127.0.0.1/echo", c -> {
            JsonObject echo = new JsonObject();
            echo.addProperty("name", c.p("name"));
            echo.addProperty("age", c.p("age"));
            return echo;
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void page(String path, String type, byte[] body) {
        server.route("127.0.0.1" + path, c -> new Reply(200, type, body));
    }

    /** Runs the call off the main thread, as the client demands. */
    private static <T> T off(Callable<T> call) throws Exception {
        // Each call gets a new single-thread executor. get() rethrows a failure wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void getContentTakesTheCharsetFromHeaderMetaOrProlog() throws Exception {
        AndroidHttpClient client = AndroidHttpClient.getInstance(app());
        assertEquals("数码 news", off(() -> client.getContent(new HttpGet(base + "/utf8"))));
        assertTrue(off(() -> client.getContent(new HttpGet(base + "/meta"))).contains("<body>新闻论坛</body>"));
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><t>Ünï 中</t>", off(() -> client.getContent(new HttpGet(base + "/xml"))));
        // GBK bytes with no declared charset are expected back intact.
        assertEquals("中文", off(() -> client.getContent(new HttpGet(base + "/gbk"))));
        // A non-text body and an unrouted path both come back as the empty string.
        assertEquals("", off(() -> client.getContent(new HttpGet(base + "/image"))));
        assertEquals("", off(() -> client.getContent(new HttpGet(base + "/missing"))));
    }

    @Test
    public void getJsonGetArrayAndFormPost() throws Exception {
        AndroidHttpClient client = AndroidHttpClient.getInstance(app());
        JSONObject json = off(() -> client.getJson(new HttpGet(base + "/json")));
        assertEquals(2, json.getJSONArray("n").length());
        assertEquals("好", json.getString("s"));
        // A body that is not JSON yields null rather than an exception.
        assertNull(off(() -> client.getJson(new HttpGet(base + "/gbk"))));

        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "张三"), new BasicNameValuePair("age", "20"));
        HttpPost post = client.getHttpPost(base + "/echo", form);
        JSONObject echo = off(() -> client.getJson(post));
        assertEquals("张三", echo.getString("name"));
        // org.json's getInt accepts the echoed age whether it comes back as a number or a numeric
        // string.
        assertEquals(20, echo.getInt("age"));
        // An unknown charset leaves the built post with no entity. Building a post uses no
        // network, so it runs here directly.
        assertNull(client.getHttpPost(base + "/echo", form, "no-such-charset").getEntity());

        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, off(() -> client.getArray(new HttpGet(base + "/image"))));
        // A failed fetch yields an empty array rather than null.
        assertEquals(0, off(() -> client.getArray(new HttpGet(base + "/missing"))).length);
    }

    @Test
    public void downloadFileWritesTheWholeBody() throws Exception {
        AndroidHttpClient client = AndroidHttpClient.getInstance(app());
        File file = new File(app().getCacheDir(), "down/page.html");
        // The target lies in a down/ subfolder of the cache directory, and a true result must
        // leave the whole body there.
        assertTrue(off(() -> client.downloadFile(new HttpGet(base + "/meta"), file)));
        assertEquals(HTML, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        File missing = new File(app().getCacheDir(), "down/missing.html");
        assertFalse(off(() -> client.downloadFile(new HttpGet(base + "/missing"), missing)));
        // A failed download returns false and must leave no file behind.
        assertFalse(missing.exists());
    }

    @Test
    public void beginExecuteCallsBackOnTheMainThread() throws Exception {
        // Results go into a synchronized list because the loop below reads it while callbacks add
        // to it.
        AndroidHttpClient client = AndroidHttpClient.getThreadSafeInstance(app());
        List<String> results = Collections.synchronizedList(new ArrayList<String>());
        // Covers two forms: a request with a content handler whose result is the body text, and a
        // host plus a raw request whose callback gets the whole response.
        client.beginExecute(new HttpGet(base + "/utf8"), AndroidHttpClient.CONTENT_HANDLER,
                result -> results.add(result));
        client.beginExecute(new HttpHost("127.0.0.1", server.port()), new BasicHttpRequest("GET", "/gbk"),
                (HttpResponse response) -> {
                    try {
                        results.add(response.getStatusLine().getStatusCode() + " " + EntityUtils.toString(response.getEntity(), "GBK"));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
        // Idles the main looper every 20 ms so that posted callbacks run, until both results
        // arrive or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; results.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sorting removes arrival order. '2' sorts before the Chinese character, so the status
        // line comes first.
        Collections.sort(results);
        assertEquals(Arrays.asList("200 中文", "数码 news"), results);
    }

    @Test
    public void refusesRequestsOnTheMainThread() throws Exception {
        AndroidHttpClient client = AndroidHttpClient.getInstance(app());
        try {
            // The Robolectric test thread counts as the main thread, so execute must throw.
            client.execute(new HttpGet(base + "/utf8"));
            fail("ran on the main thread");
        } catch (RuntimeException e) {
            assertEquals("This thread forbids HTTP requests", e.getMessage());
        }
        // getContent does not throw on the main thread and returns the empty string instead.
        assertEquals("", client.getContent(new HttpGet(base + "/utf8")));
    }
}
