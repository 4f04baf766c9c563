/*
 * Listener that turns an NTP reply into the shared clock offset; computeDetails fills in the
 * offset, which getOffset would otherwise return as null.
 */
package unnamed;

import com.calvatix.ntp.Time;

import org.apache.commons.net.ntp.TimeInfo;

public final class NtpOffsetSetter implements NtpClientTask.TimeListener {

    @Override
    public final void onTimeReceived(TimeInfo info) {
        info.computeDetails();
        Time.setOffsetByNTPOffet(info.getOffset());
    }

}
