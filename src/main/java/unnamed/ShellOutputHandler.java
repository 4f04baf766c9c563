/*
 * Hands lines read by ShellOutputReader to the ShellProcess listener on the thread whose Looper
 * this Handler is bound to.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ShellOutputHandler extends Handler {

    final ShellProcess shell;

    ShellOutputHandler(ShellProcess shell) {
        this.shell = shell;
    }

    @Override public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 carries one output line; lines that arrive while outputListener is null are
            // dropped, not queued.
            case 0:
                String output = (String) msg.obj;
                if (output != null && shell.outputListener != null) {
                    shell.outputListener.onOutput(output);
                }
                break;
        }
    }

}
