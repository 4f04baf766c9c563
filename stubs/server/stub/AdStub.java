// Stand-in for the ad server of the speed test app's dialog: /gg/list answers with the listed
// app's JSON, DES-encrypted with the app's key (ToolHelper.desEncrypt), and the icon and APK it
// names are served too. Tests change what is listed through the public static fields.
package stub;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import unnamed.ToolHelper;

public final class AdStub {
    public static boolean success = true;
    public static int sn = 1;
    public static String packageName = "com.example.adapp";

    static void install() throws Exception {
        StubServer.route("/gg/list", query -> {
            JSONObject app = new JSONObject()
                    .put("success", success)
                    .put("name", "Example Player")
                    .put("package_name", packageName)
                    .put("url", "http://service.tvstore.example/gg/app.apk")
                    .put("icon", "http://service.tvstore.example/gg/icon.png")
                    .put("title", "Recommended app")
                    .put("content", "Watch live TV on your box")
                    .put("down_btn", "Download")
                    .put("cancel_btn", "Cancel")
                    .put("sn", sn);
            return new JSONObject().put("success", success)
                    .put("data", ToolHelper.desEncrypt(app.toString(), "<DES_KEY>"))
                    .toString().getBytes("UTF-8");
        });
        StubServer.route("/gg/app.apk", query -> StubServer.apk(packageName));
        StubServer.route("/gg/icon.png", query -> {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 48 * 48; i++) icon.setRGB(i % 48, i / 48, 0xE08A1E);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", out);
            return out.toByteArray();
        });
    }
}
