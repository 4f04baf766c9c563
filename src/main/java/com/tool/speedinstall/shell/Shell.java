package com.tool.speedinstall.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Runs commands in sh or su and gives back their exit code and, when asked, their output. */
public class Shell {

    public static class Result {
        public int result = -1;
        public String successMsg;
    }

    public static Result execSH(boolean isNeedResultMsg, String... commands) {
        return exec("sh", isNeedResultMsg, commands);
    }

    public static Result execSU(String... commands) {
        return exec("su", false, commands);
    }

    private static Result exec(String shell, boolean isNeedResultMsg, String... commands) {
        Result r = new Result();
        Process process = null;
        try {
            process = new ProcessBuilder(shell).redirectErrorStream(true).start();
            OutputStream os = process.getOutputStream();
            for (String command : commands) {
                os.write((command + "\n").getBytes());
            }
            os.write("exit\n".getBytes());
            os.close();
            // read the output to its end so that the commands never block on a full pipe
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream is = process.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            r.result = process.waitFor();
            if (isNeedResultMsg) r.successMsg = out.toString();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) process.destroy();
        }
        return r;
    }
}
