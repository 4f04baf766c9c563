/*
 * Applies the same offset update as NtpOffsetSetter, then calls onResponse only after
 * Time.setOffsetByNTPOffet has run; a null ICallback just skips that notification.
 */
package unnamed;

import com.calvatix.ntp.ICallback;
import com.calvatix.ntp.Time;

import org.apache.commons.net.ntp.TimeInfo;

public final class NtpSyncCallback implements NtpClientTask.TimeListener {

    private final ICallback callback;

    public NtpSyncCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onTimeReceived(TimeInfo info) {
        info.computeDetails();
        Time.setOffsetByNTPOffet(info.getOffset());

        if (callback != null) {
            callback.onResponse();
        }
    }

}
