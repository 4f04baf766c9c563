/*
 * Runnable that NtpClientTask posts to its Handler; it passes the TimeInfo to the task's current
 * callback on the handler's thread, and drops it when no callback is set.
 */
package unnamed;

import org.apache.commons.net.ntp.TimeInfo;

final class NtpResultPoster implements Runnable {

    final NtpClientTask task;
    private final TimeInfo timeInfo;

    NtpResultPoster(NtpClientTask task, TimeInfo timeInfo) {
        this.task = task;
        this.timeInfo = timeInfo;
    }

    @Override public final void run() {
        if (task.callback != null) {
            task.callback.onTimeReceived(timeInfo);
        }
    }

}
