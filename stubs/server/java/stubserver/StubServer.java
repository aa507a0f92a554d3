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
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's backend on this machine: an HTTP server on 127.0.0.1 at the port of
 * AppConstant.SERVER (system property obtelin.server, default http://127.0.0.1:8765).
 * <ul>
 * <li>SERVER + "/api" (AppConstant.BASE_URL2) and SERVER + "/test/api" (BASE_URL_TEST) are the API:
 * the same routes and the same state under both. Every answer is HTTP 200 with
 * {"code": 0, "message": …, "result": …} in the shape of the model the caller parses (or bare text,
 * PlainText, where the caller takes the whole body), or a non-zero code and a message; -1000 when
 * a route needs a user and the Authorization header has no valid token.</li>
 * <li>SERVER + "/h5", "/m", "/test/h5", "/test/m" are the web pages: a minimal HTML page whose
 * title is the path.</li>
 * <li>SERVER + "/files/…" serves the files uploaded to it, and generated placeholder art
 * (PlaceholderImage) for the catalogue's pictures /files/img/&lt;name&gt;.png.</li>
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
                new PointsApi(),
                new MembershipApi(),
                new MessageApi(),
                new WalletApi(),
                new AccountApi(),
                new AddressApi(),
                new UploadApi(),
                new IdentityApi(),
                new VehicleApi(),
                new GasApi(),
                new CardApi(),
                new ContactApi(),
                new LocationApi(),
                new InboxApi(),
                new OrderApi(),
                new InsuranceApi(),
                new FleetApi(),
                new WebApi(),
                new PaymentApi()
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
    private MockWebServer server;
    /** MockWebServer logs every request at INFO; kept here so the quieter level stays set. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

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
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("[stub server] listening on " + AppConstant.SERVER);
    }

    /** Stops listening; the in-memory state stays with this instance. */
    public synchronized void stop() {
        if (server == null) {
            return;
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server = null;
    }

    /** The last SMS code sent to this phone (what the user reads on the phone), or null. */
    public String lastCaptcha(String mobile) {
        synchronized (lock) {
            return state.lastCaptcha(mobile);
        }
    }

    /** The server's data file as read at start, for tests that must change it (e.g. add a release). */
    public Catalogue catalogue() {
        return catalogue;
    }

    /** The server's state, for code among the tests that must look at or change it. */
    public State state() {
        return state;
    }

    // ---- dispatch ----

    /** The request line is taken as a web server takes it: OkHttp leaves "{" and "}" of a query as they are. */
    private MockResponse serve(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            String path = "/" + String.join("/", url.pathSegments());
            for (String root : API_ROOTS) {
                if (path.equals(root) || path.startsWith(root + "/")) {
                    return serveApi(request, path.substring(root.length()));
                }
            }
            for (String root : H5_ROOTS) {
                if (path.equals(root) || path.startsWith(root + "/")) {
                    return servePage(path);
                }
            }
            if (path.startsWith(FILES_ROOT)) {
                return serveFile(path.substring(FILES_ROOT.length()));
            }
            return send(404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private MockResponse serveApi(RecordedRequest request, String path) {
        String method = request.getMethod().toUpperCase();
        Map<String, String> query = Call.parseUrlEncoded(request.getRequestUrl().encodedQuery());
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, Call.Upload> files = new HashMap<>();
        readBody(request, form, files);

        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (lock) {
            Routes.Match match = routes.find(method, path);
            if (match == null) {
                int status = routes.hasPath(path) ? 405 : 404;
                System.out.println("[stub server] no route for " + method + " " + path);
                answer.put("code", status);
                answer.put("message", "no route for " + method + " " + path);
                return sendJson(status, answer);
            }
            Call call = new Call(method, path, query, form, files, request.getHeaders().toMultimap(), match.pathParams, state, catalogue);
            try {
                Object result = match.handler.handle(call);
                if (result instanceof PlainText) {
                    return send(200, "text/plain; charset=utf-8", ((PlainText) result).bytes());
                }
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
                return sendJson(500, answer);
            }
        }
        return sendJson(200, answer);
    }

    /** Form-encoded (doPost), multipart (postFile) or JSON (doPostJsonParams) bodies. */
    private void readBody(RecordedRequest request, Map<String, String> form, Map<String, Call.Upload> files) {
        byte[] body = request.getBody().readByteArray();
        if (body.length == 0) {
            return;
        }
        String contentType = request.getHeader("Content-Type");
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

    private MockResponse servePage(String path) {
        String title = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body></body></html>";
        return send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private MockResponse serveFile(String name) {
        State.StoredFile file;
        synchronized (lock) {
            file = state.file(name);
        }
        if (file == null && name.matches("img/[A-Za-z0-9._-]+\\.png")) {
            return send(200, "image/png", PlaceholderImage.png(name));
        }
        if (file == null) {
            return send(404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
        return send(200, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
    }

    private MockResponse sendJson(int status, Object answer) {
        return send(status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse send(int status, String contentType, byte[] body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", contentType)
                .setBody(new Buffer().write(body));
    }
}
