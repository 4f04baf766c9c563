package com.tool.speedinstall.shell;

import android.util.Log;

public class ADB {

    public static boolean isON() {
        Shell.execSH(false, "adb connect 127.0.0.1");
        Shell.Result adbr = Shell.execSH(true, "adb devices");

        // The entry must appear exactly as adb devices prints it: serial, a tab, then the state
        // device. An offline or unauthorized entry returns false.
        if (adbr.result == 0 && adbr.successMsg != null && adbr.successMsg.contains("127.0.0.1:5555\tdevice"))
            return true;

        return false;
    }

    public static int install(String file) {
        return exec("install -r " + quote(file));
    }

    public static int uninstall(String pkg) {
        return exec("uninstall " + quote(pkg));
    }

    // wraps an argument in single quotes so the shell takes it literally
    private static String quote(String arg) {
        // Example: it's becomes 'it'\''s', which closes the quote, adds an escaped quote and
        // reopens the quote.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    private static int exec(CharSequence command) {
        StringBuilder sb = new StringBuilder();
        sb.append("adb connect 127.0.0.1\n")
                .append("adb -s 127.0.0.1:5555 ")
                .append(command);
        Log.i("adb", sb.toString());
        Shell.Result r = Shell.execSH(false, sb.toString());
        return r.result;
    }
}
