package com.calvato.common.net;

import android.os.Looper;

import com.calvato.configs.App;
import com.calvato.model.base.RequestBase;
import com.calvato.model.response.CommonResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network layer against a small local server: where requests go, what they carry, how answers
 * are parsed and how failures are reported.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * Gson fills these fields from each object of the answer's data array.
     */
    static class Item {
        String id;
        String name;
    }

    static class ItemRequest extends RequestBase {
        /**
         * transient keeps the URL out of the serialized body, so ItemRequest sends only page and
         * the userId set in its constructor: {"page":2,"userId":"u1"}.
         */
        private final transient String url;
        private final int page = 2;

        ItemRequest(String url) {
            this.url = url;
            setUserId("u1");
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    /** What a callback got, filled on the main thread. */
    static class Outcome<T> {
        T response;
        Exception error;
        boolean done;
        boolean onMainThread;
    }

    private HttpServer server;
    private String host;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String seenMethod;
    private volatile String seenUri;
    private volatile String seenBody;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seenMethod = exchange.getRequestMethod();
                seenUri = exchange.getRequestURI().toString();
                seenBody = read(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                int code = 200;
                // The default answer has status 1 and one item; "/missing" returns 404 with "{}",
                // and "/broken" returns 200 with text that is not JSON.
                String answer = "{\"status\":1,\"message\":\"ok\",\"data\":[{\"id\":\"7\",\"name\":\"甲\"}]}";
                if (path.endsWith("/missing")) {
                    code = 404;
                    answer = "{}";
                } else if (path.endsWith("/broken")) {
                    answer = "<html>not json</html>";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the string length, because 甲 takes 3
                // bytes.
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The real port is known only after binding, so the host string is built here.
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.host", host);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("api.host");
    }

    @Test
    public void urlsAreJoinedToTheHostOrRedirectedToApiHostKeepingThePath() {
        // Without api.host, a relative path is joined to the built-in host under "/appApi" and an
        // absolute URL passes through unchanged; with it set, both go to the local host with their
        // path and query kept.
        System.clearProperty("api.host");
        assertEquals("http://203.0.113.10/appApi/api/index/info", NetworkManager.resolve("/api/index/info"));
        assertEquals("https://mobile.example/mobileApi/api/code/list?a=1",
                NetworkManager.resolve("https://mobile.example/mobileApi/api/code/list?a=1"));

        System.setProperty("api.host", host);
        assertEquals(host + "/appApi/api/index/info", NetworkManager.resolve("/api/index/info"));
        assertEquals(host + "/mobileApi/api/code/list?a=1",
                NetworkManager.resolve("https://mobile.example/mobileApi/api/code/list?a=1"));
    }

    @Test
    public void postSendsTheRequestAsJsonAndParsesIntoTheCallbacksType() {
        Outcome<CommonResponse<List<Item>>> typed = new Outcome<>();
        // The empty braces make an anonymous subclass, so the type argument
        // CommonResponse<List<Item>> stays readable in its generic superclass and the answer can
        // be parsed into it.
        manager().postJson(new ItemRequest("/api/items"), new Recorder<CommonResponse<List<Item>>>(typed) {
        });
        await(typed);

        assertEquals("POST", seenMethod);
        assertEquals("/appApi/api/items", seenUri);
        // The body lists fields in declaration order of the subclass first (page), then userId.
        assertEquals("{\"page\":2,\"userId\":\"u1\"}", seenBody);
        assertTrue(typed.onMainThread);
        assertNull(typed.error);
        assertEquals(1, typed.response.getStatus());
        assertEquals("甲", typed.response.getData().get(0).name);

        // Without a type argument the callback gets the answer's text.
        Outcome<Object> raw = new Outcome<>();
        // A raw Recorder carries no type argument, so the answer arrives as its text, the String
        // checked below.
        manager().postJsonToUrl("https://mobile.example/mobileApi/api/items", new ItemRequest(""), new Recorder(raw) {
        });
        await(raw);
        assertEquals("/mobileApi/api/items", seenUri);
        assertTrue(((String) raw.response).startsWith("{\"status\":1"));
    }

    @Test
    public void getSendsTheFieldsAsQueryParameters() {
        Outcome<CommonResponse<List<Item>>> outcome = new Outcome<>();
        manager().get(new ItemRequest("/api/items"), new Recorder<CommonResponse<List<Item>>>(outcome) {
        });
        await(outcome);

        assertEquals("GET", seenMethod);
        // GET sends the same fields as query parameters, in the same order as the POST body.
        assertEquals("/appApi/api/items?page=2&userId=u1", seenUri);
        assertEquals("7", outcome.response.getData().get(0).id);
    }

    @Test
    public void failuresGoToOnError() throws IOException {
        Outcome<CommonResponse<List<Item>>> notFound = new Outcome<>();
        manager().postJson(new ItemRequest("/api/missing"), new Recorder<CommonResponse<List<Item>>>(notFound) {
        });
        await(notFound);
        assertNull(notFound.response);
        // An HTTP 404 reaches onError with the status code in the message, and onResponse is not
        // called.
        assertTrue(notFound.error.getMessage().contains("404"));

        Outcome<CommonResponse<List<Item>>> badJson = new Outcome<>();
        manager().postJson(new ItemRequest("/api/broken"), new Recorder<CommonResponse<List<Item>>>(badJson) {
        });
        await(badJson);
        assertNull(badJson.response);
        assertTrue(badJson.error instanceof com.google.gson.JsonParseException);

        // Binding to port 0 and closing the socket yields a port that is very likely unused, so
        // the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("api.host", "http://127.0.0.1:" + port);
        Outcome<CommonResponse<List<Item>>> refused = new Outcome<>();
        manager().postJson(new ItemRequest("/api/items"), new Recorder<CommonResponse<List<Item>>>(refused) {
        });
        await(refused);
        assertNull(refused.response);
        // Callers recognise a connection failure by this class name in the exception's text.
        assertTrue(refused.error.toString().contains(ConnectException.class.getName()));
    }

    private static NetworkManager manager() {
        return NetworkManager.getInstance(App.getInstance());
    }

    /** Records what it is handed; subclassed anonymously so that its type argument is kept. */
    abstract static class Recorder<T> extends ResponseCallback<T> {
        private final Outcome<T> outcome;

        Recorder(Outcome<T> outcome) {
            super(App.getInstance(), "test");
            this.outcome = outcome;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            outcome.error = e;
            finish();
        }

        @Override
        public void onResponse(T response, int id) {
            outcome.response = response;
            finish();
        }

        private void finish() {
            // Recorded at delivery time to prove that callbacks run on the main looper.
            outcome.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            outcome.done = true;
        }
    }

    /**
     * Waits up to 10 seconds of wall-clock time; idling the main looper on each pass lets
     * callbacks posted from network threads run.
     */
    private static void await(Outcome<?> outcome) {
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in time", outcome.done);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until -1 and decodes the whole body as UTF-8 only at the end, so multibyte
        // characters split across buffers stay intact.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
