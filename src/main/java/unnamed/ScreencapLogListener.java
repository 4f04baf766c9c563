/*
 * Shell output listener that writes every line it receives to the error log, after a fixed
 * message.
 */
package unnamed;

import android.util.Log;

import com.calvatix.screencap.Screencap;

public final class ScreencapLogListener implements ShellProcess.OutputListener {

    final Screencap screencap;

    public ScreencapLogListener(Screencap screencap) {
        this.screencap = screencap;
    }

    @Override public final void onOutput(String output) {
        Log.e("dddd", "file exist " + output);
    }

}
