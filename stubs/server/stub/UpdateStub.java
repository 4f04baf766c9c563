// Stands in for the update server (pub.calvatix.com): /api/version/YOUR_APP_ID answers the offered
// version as JSON, with hash_md5 computed from the APK that it serves at update_url.
package stub;

public final class UpdateStub {
    static final String APK = "/update/tool.apk";
    /** The offered version code; the app is version 1, so 2 is an update. */
    public static int versionCode = 2;
    /** Served as hash_md5 in place of the APK's real md5 when not null. */
    public static String md5 = null;
    /** The version check answers 500 when true. */
    public static boolean error = false;
    public static String log = "1.1: faster DNS switching";

    static void install() throws Exception {
        StubServer.route("/api/version/YOUR_APP_ID", query -> {
            if (error) throw new IllegalStateException("update server error");
            byte[] apk = StubServer.apk("tool");
            return ("{\"version_name\":\"1." + (versionCode - 1) + "\",\"code\":" + versionCode
                    + ",\"update_url\":\"http://pub.calvatix.com" + APK + "\",\"force\":false"
                    + ",\"update_time\":1767225600,\"file_size\":" + apk.length
                    + ",\"log\":\"" + log + "\",\"hash_md5\":\"" + (md5 != null ? md5 : StubServer.md5(apk))
                    + "\",\"need_md5\":true}").getBytes("UTF-8");
        });
        StubServer.route(APK, query -> StubServer.apk("tool"));
    }
}
