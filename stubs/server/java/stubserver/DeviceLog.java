/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices the app reports itself from: the version check and /signin carry the headers of
 * NetWorkUtil.getMoreHeader (platform, version, build, device-id, channel-id, umeng_id,
 * device-brand, device-mode), which the server keeps here, in the order they came.
 */
public final class DeviceLog {

    /** The device header names of NetWorkUtil.getMoreHeader. */
    public static final String[] HEADERS = {"platform", "version", "build", "device-id", "channel-id", "umeng_id",
            "device-brand", "device-mode"};

    /** One request that reported its device. */
    public static final class Visit {
        public final String path;
        /** The account that signed in, or null (the version check has none). */
        public final User user;
        /** The device headers that came, by name. */
        public final Map<String, String> headers;

        Visit(String path, User user, Map<String, String> headers) {
            this.path = path;
            this.user = user;
            this.headers = headers;
        }
    }

    public final List<Visit> visits = new ArrayList<>();

    /** The server's log, made empty on first use. */
    public static DeviceLog of(State state) {
        return state.part(DeviceLog.class, DeviceLog::new);
    }

    /** Keeps the device headers of this request, for this user (or null). */
    static void record(Call call, User user) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : HEADERS) {
            String value = call.header(name);
            if (value != null) {
                headers.put(name, value);
            }
        }
        of(call.state()).visits.add(new Visit(call.path(), user, headers));
    }
}
