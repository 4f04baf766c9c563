/*
 * Static helpers with no shared state: a network type check, an app label and system flag lookup,
 * an MD5 hex digest, DES encryption to Base64, date formatting, and saving and loading a tool id
 * in private shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.util.Base64;

import com.calvatix.back.WatchInfo;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class ToolHelper {

    /**
     * Returns true only when the active network is connected and is Wi-Fi or Ethernet; no active
     * network, or a mobile one, gives false.
     */
    public static boolean isWifiOrEthernetConnected(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null
                && activeNetwork.isConnected()
                && (activeNetwork.getType() == android.net.ConnectivityManager.TYPE_WIFI
                || activeNetwork.getType() == android.net.ConnectivityManager.TYPE_ETHERNET);
    }

    public static void loadAppInfo(PackageManager packageManager, WatchInfo wi) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(wi.mPackageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package leaves wi unchanged.
        if (applicationInfo == null) {
            return;
        }

        final CharSequence label = applicationInfo.loadLabel(packageManager);
        // loadLabel can return a CharSequence that is not a String, and then mLabel keeps its
        // previous value.
        if (label instanceof String) {
            wi.mLabel = (String) label;
        }
        // Apps on the system image and updated system apps both count as system.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
                || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
            wi.mIsSystem = true;
        } else {
            wi.mIsSystem = false;
        }
    }

    /**
     * Hashes pAppId followed by pKey as UTF-8 and returns 32 lowercase hex characters, or null if
     * MD5 is unavailable.
     */
    public static String md5Hex(String pAppId, String pKey) {
        String ret = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update((pAppId + pKey).getBytes(Charset.forName("UTF-8")));
            byte[] digestBuffer = digest.digest();
            if (digestBuffer != null && digestBuffer.length > 0) {
                ret = "";
                for (int i = 0; i < digestBuffer.length; i++) {
                    int v = digestBuffer[i] & 0xFF;
                    // Each nibble is formatted on its own so leading zeros are kept: byte 0x0A
                    // gives v 10 and nibbles 0 and 10, hence "0a", where a single %x would print
                    // "a".
                    ret += String.format("%1$x%2$x", (v >> 4) & 0x0F, v & 0x0F);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static byte[] seedBytes = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

    /**
     * Encrypts pContent as UTF-8 with DES in CBC mode and returns it as Base64. Any failure, such
     * as a pKey shorter than the 8 bytes DESKeySpec needs, is rethrown wrapped in a plain
     * Exception.
     */
    public static String desEncrypt(String pContent, String pKey) throws Exception {
        try {
            DESKeySpec keySpec = new DESKeySpec(pKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // The IV is constant, so the same content and key always give the same output.
            IvParameterSpec param = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, param);
            byte[] bytes = cipher.doFinal(pContent.getBytes(Charset.forName("UTF-8")));
            // Base64.DEFAULT inserts line breaks, including a trailing newline, into the returned
            // text.
            return  Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static String formatDate(Calendar calendar) {
        return (String) DateFormat.format("yyyy-MM-dd", calendar);
    }

    /**
     * Returns false for a null argument, otherwise the result of a synchronous commit; loadToolId
     * reads the same file and key and returns null when nothing was saved.
     */
    public static boolean saveToolId(Context context, String toolId) {
        if (context == null || toolId == null) return false;
        SharedPreferences sp = context.getSharedPreferences("calvatix_tool", Context.MODE_PRIVATE);
        return sp.edit().putString("too_id", toolId).commit();
    }

    public static String loadToolId(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("calvatix_tool", Context.MODE_PRIVATE);
        return sp.getString("too_id", null);
    }

}
