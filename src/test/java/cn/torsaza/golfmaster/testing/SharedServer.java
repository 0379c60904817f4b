package cn.torsaza.golfmaster.testing;

import cn.torsaza.golfmaster.server.StandInServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The one server stand-in of the test JVM. Its state is published in the system properties in
 * JDK types only, so that every class loader (each Robolectric sandbox, and the system loader
 * where {@link StandInListener} runs first) finds the same server. Starting it sets
 * golfmaster.api.url, which NetworkConstant reads when it is initialised, and
 * golfmaster.location.url, the host of TencentMapLocationUtil's IP location, so that no test asks
 * the map service, and golfmaster.rules.url, the host of the room rules' fixed page.
 */
final class SharedServer {

    static final String KEY = "golfmaster.standin";
    static final String API_URL_PROPERTY = "golfmaster.api.url";
    static final String LOCATION_URL_PROPERTY = "golfmaster.location.url";
    static final String RULES_URL_PROPERTY = "golfmaster.rules.url";

    private SharedServer() {
    }

    /** keys: "answers", "requests", "folder", "url" (see StandInServer) */
    @SuppressWarnings("unchecked")
    static Map<String, Object> get() {
        // The lock is on the properties object because every class loader sees the same one, so
        // two sandboxes calling at once still start a single server.
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(KEY);
            if (shared == null) {
                StandInServer server;
                try {
                    server = new StandInServer(null).start(0);
                } catch (IOException e) {
                    throw new IllegalStateException("the server stand-in did not start", e);
                }
                // Only the server's fields go into the shared map, not the StandInServer itself,
                // because a class loaded by one sandbox cannot be cast in another.
                Map<String, Object> state = new HashMap<>();
                state.put("answers", server.answers);
                state.put("requests", server.requests);
                state.put("folder", server.folder);
                state.put("url", server.url());
                // This uses put, not setProperty, because the value is a map and setProperty takes
                // strings only.
                System.getProperties().put(KEY, state);
                System.setProperty(API_URL_PROPERTY, server.url());
                System.setProperty(LOCATION_URL_PROPERTY, server.url());
                System.setProperty(RULES_URL_PROPERTY, server.url());
                shared = state;
            }
            return (Map<String, Object>) shared;
        }
    }
}
