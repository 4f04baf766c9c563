// Stand-in for the speed test's file server and the link to it: GET /test.bin sends a file of
// `size` bytes (the query's size=N when given) at about `bytesPerSecond`, as a link of that
// bandwidth would.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;

public final class SpeedFileStub {
    public static volatile int size = 2000000;
    public static volatile int bytesPerSecond = 2000000;

    static void install() throws Exception {
        // A route answers with the whole body at once, so the file gets a context of its own on
        // the same server, writing on its own thread so that other requests are not held up.
        Field field = StubServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ((HttpServer) field.get(null)).createContext("/test.bin", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            StubServer.requests.add(query == null ? "/test.bin" : "/test.bin?" + query);
            int length = query != null && query.startsWith("size=") ? Integer.parseInt(query.substring(5)) : size;
            exchange.sendResponseHeaders(200, length);
            new Thread(() -> {
                // one piece every 50 ms
                byte[] piece = new byte[Math.max(1, bytesPerSecond / 20)];
                try (OutputStream os = exchange.getResponseBody()) {
                    for (int sent = 0; sent < length; sent += piece.length) {
                        os.write(piece, 0, Math.min(piece.length, length - sent));
                        os.flush();
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    // the client went away
                }
            }).start();
        });
    }
}
