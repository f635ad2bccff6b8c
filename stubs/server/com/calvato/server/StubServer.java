package com.calvato.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 服务端替身：本机回环地址、空闲端口上的 HTTP 服务。请求按路径中 "/api/" 起的部分交给各区域注册的处理；
 * GET /img/<name> 送出 stubs/data/img/ 下的占位图（或上传来的图片），GET /audio/<name> 送出 stubs/data/audio/ 下的短音。状态在内存里，由 stubs/data/ 的数据文件播种。
 * 区域：本包中名字以 Api 结尾、实现 Area 的类，启动时自动找到并注册，加一个区域只需加一个类。
 * 单独运行（在项目根目录，用测试类路径）：java -cp <测试类路径> com.calvato.server.StubServer
 */
public class StubServer {

    /**
     * 一个区域：把自己的接口注册到服务上
     */
    public interface Area {
        void register(StubServer server);
    }

    /**
     * 一个接口：由请求算出应答（Gson 写成 JSON）
     */
    public interface Handler {
        Object answer(Request request);
    }

    /**
     * 一次只算一个应答，算完才放开：测试读状态时也拿这把锁（见 AppTest.waitUntil），读不到写了一半的状态
     */
    public final ReentrantLock lock = new ReentrantLock();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private HttpServer http;
    private State state;

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start();
        System.out.println(server.url());
    }

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        state = new State(url());
        registerAreas();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /**
     * 最近一次发给该手机号、还没用掉的验证码（测试读"短信"用）
     */
    public String sentCode(String phone) {
        return state.codes.get(phone);
    }

    /**
     * path 从 "/api/" 起，例如 "/api/login/code"
     */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("接口注册了两次: " + path);
        }
    }

    private void registerAreas() throws URISyntaxException, ReflectiveOperationException {
        File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Api.class") && name.indexOf('$') < 0) {
                Class<?> type = Class.forName(getClass().getPackage().getName() + "." + name.replace(".class", ""));
                if (Area.class.isAssignableFrom(type)) {
                    ((Area) type.getConstructor().newInstance()).register(this);
                }
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                File image = new File(State.DATA, path.substring(1));
                if (!image.isFile()) {
                    image = new File(state.uploads, path.substring(5));
                }
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", ("没有图片 " + path).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            File audio = new File(State.DATA, path.substring(1));
            if (path.startsWith("/audio/") && audio.isFile()) {
                send(exchange, 200, "audio/wav", Files.readAllBytes(audio.toPath()));
                return;
            }
            int at = path.indexOf("/api/");
            Handler handler = at < 0 ? null : routes.get(path.substring(at));
            if (handler == null) {
                System.err.println("StubServer: 没有接口 " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "text/plain", ("没有接口 " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(exchange, path.substring(at));
            byte[] answer;
            lock.lock();
            try {
                answer = Json.GSON.toJson(handler.answer(request)).getBytes(StandardCharsets.UTF_8);
            } finally {
                lock.unlock();
            }
            send(exchange, 200, "application/json; charset=utf-8", answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
