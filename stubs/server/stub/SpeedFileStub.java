// Stand-in for the speed test's file server and the link to it: GET /test.bin sends a file of
// `size` bytes at about `bytesPerSecond`, as a link of that bandwidth would; a `status` other than
// 200 is answered with no body; `stalls` holds the rest of the file back for a minute after the
// first piece, as a stalled server would.
package stub;

import java.io.OutputStream;

public final class SpeedFileStub {
    public static volatile int size = 2000000;
    public static volatile int bytesPerSecond = 2000000;
    public static volatile int status = 200;
    public static volatile boolean stalls = false;

    static void install() throws Exception {
        // A route answers with the whole body at once, so the file gets a handler of its own,
        // writing on its own thread so that other requests are not held up.
        StubServer.handle("/test.bin", exchange -> {
            StubServer.requests.add("/test.bin");
            int length = size;
            if (status != 200) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, length);
            new Thread(() -> {
                // one piece every 50 ms
                byte[] piece = new byte[Math.max(1, bytesPerSecond / 20)];
                try (OutputStream os = exchange.getResponseBody()) {
                    for (int sent = 0; sent < length; sent += piece.length) {
                        os.write(piece, 0, Math.min(piece.length, length - sent));
                        os.flush();
                        Thread.sleep(stalls ? 60000 : 50);
                    }
                } catch (Exception e) {
                    // the client went away
                }
            }).start();
        });
    }
}
