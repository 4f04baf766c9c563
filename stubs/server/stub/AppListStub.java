// Routes of the stub HTTP server: to be filled in.
package stub;

public final class AppListStub {
    static void install() throws Exception {
    }
}
