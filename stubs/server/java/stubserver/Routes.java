/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table: method + path to handler. Paths are given as the app writes them, that is the
 * AppConstant names themselves or the code's literal paths: a query the constant already holds
 * (e.g. "/cards/mine?type=OLI_CARD") is cut off (the handler reads it from the request), a trailing
 * "/" is dropped, and a segment written as {name} matches any value, which the handler reads with
 * Call.pathParam(name) (e.g. AppConstant.GET_SERVICE_GET_MOTORCADES.replace("region_id",
 * "{region_id}")).
 */
public final class Routes {

    /** What a route runs. The returned object becomes "result" (a Reply also sets the message). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An area's handler class: it adds its routes to the table. */
    public interface Api {
        void register(Routes routes);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }
    }

    /** A route found for a request, with the values of its {name} segments. */
    static final class Match {
        final Handler handler;
        final Map<String, String> pathParams;

        Match(Handler handler, Map<String, String> pathParams) {
            this.handler = handler;
            this.pathParams = pathParams;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Routes get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    public Routes post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    private Routes add(String method, String path, Handler handler) {
        String[] segments = split(path);
        for (Route route : routes) {
            if (route.method.equals(method) && String.join("/", route.segments).equals(String.join("/", segments))) {
                throw new IllegalStateException("route registered twice: " + method + " " + path);
            }
        }
        routes.add(new Route(method, segments, handler));
        return this;
    }

    /**
     * The route for this method and path (query already removed), or null. A route with literal
     * segments wins over one with a {name} in the same place, so "/users/vehicle" is never taken for
     * "/users/{x}".
     */
    Match find(String method, String path) {
        String[] segments = split(path);
        Route best = null;
        int bestLiterals = -1;
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != segments.length) {
                continue;
            }
            int literals = 0;
            boolean matches = true;
            for (int i = 0; i < segments.length; i++) {
                String want = route.segments[i];
                if (isParam(want)) {
                    continue;
                }
                if (!want.equals(segments[i])) {
                    matches = false;
                    break;
                }
                literals++;
            }
            if (matches && literals > bestLiterals) {
                best = route;
                bestLiterals = literals;
            }
        }
        if (best == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < segments.length; i++) {
            if (isParam(best.segments[i])) {
                params.put(best.segments[i].substring(1, best.segments[i].length() - 1), segments[i]);
            }
        }
        return new Match(best.handler, params);
    }

    /** True when some route has this path for another method (the answer is then 405, not 404). */
    boolean hasPath(String path) {
        for (String method : new String[]{"GET", "POST"}) {
            if (find(method, path) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean isParam(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] split(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
