// Stand-in for the app installer's server: /api/magicbox/zhuangji_list answers with a JSON array
// of the usual apps ({"name", "packageName", "url"}) and each APK it lists is served too.
// Tests change how many apps are listed through the public static field; a negative count answers 404.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppListStub {
    public static int count = 3;

    static void install() throws Exception {
        StubServer.route("/api/magicbox/zhuangji_list", query -> {
            if (count < 0) return null;
            JSONArray list = new JSONArray();
            for (int i = 1; i <= count; i++) {
                String pkg = "com.example.usual" + i;
                String path = "/api/magicbox/apk/" + pkg + ".apk";
                StubServer.route(path, q -> StubServer.apk(pkg));
                list.put(new JSONObject().put("name", "Usual app " + i).put("packageName", pkg)
                        .put("url", "http://app.installer.example" + path));
            }
            return list.toString().getBytes("UTF-8");
        });
    }
}
