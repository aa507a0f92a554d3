/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend on this machine: an HTTP server on 127.0.0.1 at the port of
 * AppConstant.SERVER (system property obtelin.server, default http://127.0.0.1:8765).
 * <ul>
 * <li>SERVER + "/api" (AppConstant.BASE_URL2) and SERVER + "/test/api" (BASE_URL_TEST) are the API:
 * the same routes and the same state under both. Every answer is HTTP 200 with
 * {"code": 0, "message": …, "result": …} in the shape of the model the caller parses, or a non-zero
 * code and a message; -1000 when a route needs a user and the Authorization header has no valid
 * token.</li>
 * <li>SERVER + "/h5", "/m", "/test/h5", "/test/m" are the web pages: a minimal HTML page whose
 * title is the path.</li>
 * <li>SERVER + "/files/…" serves the files uploaded to it.</li>
 * </ul>
 * Tests and the start command run it in-process: {@code StubServer server = new StubServer();
 * server.start(); … server.stop();}. The SMS code a phone was sent is printed on the console and
 * can be read with {@link #lastCaptcha(String)}.
 */
public final class StubServer {

    /** The areas' handler classes; each area adds its own class here. */
    private static List<Routes.Api> apis() {
        return Arrays.asList(
                new LoginApi(),
                new UserApi(),
                new AdvertApi(),
                new MessageApi()
        );
    }

    private static final String[] API_ROOTS = {"/api", "/test/api"};
    private static final String[] H5_ROOTS = {"/h5", "/m", "/test/h5", "/test/m"};
    private static final String FILES_ROOT = "/files/";
    private static final String DEFAULT_MESSAGE = "ok";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Catalogue catalogue;
    private final State state;
    private final Routes routes = new Routes();
    /** Requests run one at a time against the state. */
    private final Object lock = new Object();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        catalogue = Catalogue.load();
        state = new State(catalogue);
        for (Routes.Api api : apis()) {
            api.register(routes);
        }
    }

    /** Starts listening on 127.0.0.1 at AppConstant.SERVER's port; does nothing when running. */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = URI.create(AppConstant.SERVER).getPort();
        if (port < 0) {
            port = 80;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        System.out.println("[stub server] listening on " + AppConstant.SERVER);
    }

    /** Stops listening; the in-memory state stays with this instance. */
    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The last SMS code sent to this phone (what the user reads on the phone), or null. */
    public String lastCaptcha(String mobile) {
        synchronized (lock) {
            return state.lastCaptcha(mobile);
        }
    }

    /** The server's state, for code among the tests that must look at or change it. */
    public State state() {
        return state;
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (String root : API_ROOTS) {
                if (path.equals(root) || path.startsWith(root + "/")) {
                    serveApi(exchange, path.substring(root.length()));
                    return;
                }
            }
            for (String root : H5_ROOTS) {
                if (path.equals(root) || path.startsWith(root + "/")) {
                    servePage(exchange, path);
                    return;
                }
            }
            if (path.startsWith(FILES_ROOT)) {
                serveFile(exchange, path.substring(FILES_ROOT.length()));
                return;
            }
            send(exchange, 404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        Map<String, String> query = Call.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, Call.Upload> files = new HashMap<>();
        readBody(exchange, form, files);

        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (lock) {
            Routes.Match match = routes.find(method, path);
            if (match == null) {
                int status = routes.hasPath(path) ? 405 : 404;
                System.out.println("[stub server] no route for " + method + " " + path);
                answer.put("code", status);
                answer.put("message", "no route for " + method + " " + path);
                sendJson(exchange, status, answer);
                return;
            }
            Call call = new Call(method, path, query, form, files, exchange.getRequestHeaders(), match.pathParams, state, catalogue);
            try {
                Object result = match.handler.handle(call);
                answer.put("code", 0);
                if (result instanceof Reply) {
                    answer.put("message", ((Reply) result).message);
                    result = ((Reply) result).result;
                } else {
                    answer.put("message", DEFAULT_MESSAGE);
                }
                if (result != null) {
                    answer.put("result", result);
                }
            } catch (ApiError e) {
                answer.put("code", e.getCode());
                answer.put("message", e.getMessage());
            } catch (Exception e) {
                System.out.println("[stub server] " + method + " " + path + " failed");
                e.printStackTrace();
                answer.put("code", 500);
                answer.put("message", String.valueOf(e));
                sendJson(exchange, 500, answer);
                return;
            }
        }
        sendJson(exchange, 200, answer);
    }

    /** Form-encoded (doPost), multipart (postFile) or JSON (doPostJsonParams) bodies. */
    private void readBody(HttpExchange exchange, Map<String, String> form, Map<String, Call.Upload> files) throws IOException {
        byte[] body = Call.readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String lower = contentType == null ? "" : contentType.toLowerCase();
        if (lower.startsWith("multipart/")) {
            int at = lower.indexOf("boundary=");
            if (at >= 0) {
                String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
                Call.parseMultipart(body, boundary, form, files);
            }
        } else if (lower.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                    JsonElement value = entry.getValue();
                    if (!value.isJsonNull()) {
                        form.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            }
        } else {
            form.putAll(Call.parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        }
    }

    private void servePage(HttpExchange exchange, String path) throws IOException {
        String title = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        State.StoredFile file;
        synchronized (lock) {
            file = state.file(name);
        }
        if (file == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
    }

    private void sendJson(HttpExchange exchange, int status, Object answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
