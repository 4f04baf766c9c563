package com.calvatix.ntp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.NtpStub;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {
    private static final String UNKNOWN = "no-such-ntp.example";

    @Test
    public void takesTheOffsetOfTheFirstHostThatAnswers() throws Exception {
        NtpStub.start(5000);
        AtomicReference<Thread> called = new AtomicReference<Thread>();
        String[] hosts;
        // the list is shuffled: repeat until the unknown name was asked first
        do {
            Time.setHosts(hosts = new String[]{UNKNOWN, "127.0.0.1"});
            called.set(null);
            Time.update(() -> called.set(Thread.currentThread()));
            for (int i = 0; i < 400 && called.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertSame(Looper.getMainLooper().getThread(), called.get());
            assertEquals(5000, Time.currentTimeMillis() - System.currentTimeMillis(), 500);
        } while (hosts[0] != UNKNOWN);

        NtpStub.start(-3000);
        do {
            Time.setHosts(hosts = new String[]{UNKNOWN, "127.0.0.1"});
            Time.syncUpdate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(-3000, Time.currentTimeMillis() - System.currentTimeMillis(), 500);
        } while (hosts[0] != UNKNOWN);

        // a long list is shuffled without breaking the sort's contract
        Arrays.fill(hosts = new String[300], "127.0.0.1");
        Time.setHosts(hosts);
        for (int i = 0; i < 40; i++) {
            Time.update(() -> { });
            Time.syncUpdate();
        }
        assertEquals(-3000, Time.currentTimeMillis() - System.currentTimeMillis(), 500);
    }
}
