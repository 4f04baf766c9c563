/*
 * Fetches NTP time on whatever thread runs it, trying each server in order until one answers, then
 * posts the TimeInfo to the Handler wrapped in an NtpResultPoster, so the listener runs on the
 * handler's thread. callback may be set after posting, because it is read only when the posted
 * runnable runs.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public final class NtpClientTask implements Runnable {

    private final String[] servers;

    private final Handler handler;

    public TimeListener callback;

    public NtpClientTask(Handler handler, String[] servers) {
        this.handler = handler;
        this.servers = servers;
    }

    @Override public final void run() {
        if (servers == null) return;
        NTPUDPClient client = new NTPUDPClient();
        // The 10000 ms timeout is set before open so it applies to the socket, and a silent server
        // costs up to that long before the next one is tried.
        client.setDefaultTimeout(10000);
        try {
            client.open();
            for (String host : servers) {
                try {
                    InetAddress hostAddr = InetAddress.getByName(host);
                    Log.v("ntp", "> " + hostAddr.getHostName() + "/" + hostAddr.getHostAddress());
                    TimeInfo info = client.getTime(hostAddr);
                    if (handler != null) {
                        handler.post(new NtpResultPoster(this, info));
                    }
                    // Stop after the first reply; an IOException, including a host name that fails
                    // to resolve, moves on to the next server instead.
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        client.close();
    }

    public interface TimeListener {
        void onTimeReceived(TimeInfo info);
    }

}
