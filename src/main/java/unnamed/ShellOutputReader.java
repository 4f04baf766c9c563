/*
 * Background loop that reads the shell's merged stdout and stderr line by line and sends each line
 * to the ShellOutputHandler as a message with code 0.
 */
package unnamed;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class ShellOutputReader implements Runnable {

    final ShellProcess shell;

    ShellOutputReader(ShellProcess shell) {
        this.shell = shell;
    }

    @Override public final void run() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(shell.stdout));
        try {
            String line = null;
            // readLine strips the line terminator; the loop ends at end of stream, when the shell
            // exits or close destroys it, or when a read throws.
            while ((line = reader.readLine()) != null) {
                Message message = shell.outputHandler.obtainMessage();
                message.obj = line;
                message.what = 0;
                shell.outputHandler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
