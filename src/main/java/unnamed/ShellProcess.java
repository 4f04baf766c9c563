/*
 * Wraps one long-lived sh process. The constructor starts it with stderr merged into stdout and
 * starts a ShellOutputReader thread, and sendCommand writes to its stdin. Output comes back line
 * by line to outputListener through ShellOutputHandler, and close destroys the process.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ShellProcess {

    private final int defaultValue = 0;

    private Process shellProcess;

    /**
     * Initialised before the constructor body starts the reader that uses it; the no-argument
     * Handler constructor binds to the calling thread's Looper, so the ShellProcess must be
     * created on a thread that has one.
     */
    Handler outputHandler = new ShellOutputHandler(this);

    OutputStream stdin;
    InputStream stdout;

    public OutputListener outputListener;

    private boolean closed;

    public ShellProcess() {
        try {
            shellProcess = new ProcessBuilder("sh").redirectErrorStream(true).start();
            stdin = shellProcess.getOutputStream();
            stdout = shellProcess.getInputStream();
            // read shell output in the background
            new Thread(new ShellOutputReader(this)).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        closed = false;
    }

    public final void sendCommand(String command) {
        // Nothing is sent after close, when the shell failed to start, or for a null or empty
        // command; the text goes as given, with no newline added.
        if (closed || stdin == null || TextUtils.isEmpty(command)) return;

        byte[] bytes = command.getBytes();
        try {
            stdin.write(bytes, 0, bytes.length);
            stdin.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        closed = true;
        if (shellProcess != null) shellProcess.destroy();
    }

    public interface OutputListener {
        void onOutput(String output);
    }

}
