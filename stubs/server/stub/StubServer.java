// Stand-in for the HTTP servers the apps name (update, app list, ad list, icons, APKs, the speed
// test file): one JDK HTTP server on a free loopback port that answers by path. The code's URLs
// stay as they are: start() points http.proxyHost/http.proxyPort at this server.
package stub;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    /** Answers a request's query (null when none) with the body, or null for 404. */
    public interface Route {
        byte[] serve(String query) throws Exception;
    }

    /** Every request seen, as path?query. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private static HttpServer server;

    public static synchronized int start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(query == null ? path : path + "?" + query);
                byte[] body;
                int status = 200;
                try {
                    Route route = routes.get(path);
                    body = route == null ? null : route.serve(query);
                    if (body == null) status = 404;
                } catch (Exception e) {
                    body = String.valueOf(e).getBytes("UTF-8");
                    status = 500;
                }
                if (body == null) body = new byte[0];
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            });
            server.start();
            UpdateStub.install();
            AppListStub.install();
            AdStub.install();
            SpeedFileStub.install();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path whose answer the handler writes itself, e.g. a body sent slowly. */
    static void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** A file that stands in for the APK called name: the same bytes for the same name. */
    public static byte[] apk(String name) throws Exception {
        byte[] seed = ("PK stand-in APK " + name + "\n").getBytes("UTF-8");
        byte[] data = new byte[300 * 1024];
        for (int i = 0; i < data.length; i++) data[i] = seed[i % seed.length];
        return data;
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
