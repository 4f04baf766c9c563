package com.tmall.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.IpConfiguration.IpAssignment;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration c = new WifiConfiguration();
		c.SSID = "\"home\"";
		wifi.addNetwork(c);
	}

	private void connect(String ssid) {
		shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).build());
	}

	/** Clicks the switch, waits for DNSChanger's answer and the end of the flip. */
	private void click(MainActivity a) throws Exception {
		ImageView img = (ImageView) a.findViewById(R.id.tmall_pojie_status_img);
		img.clearAnimation();
		a.findViewById(R.id.tmall_pojie_btn).performClick();
		for (int i = 0; i < 300 && img.getAnimation() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(img.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void assertShows(MainActivity a, boolean on) {
		ImageView img = (ImageView) a.findViewById(R.id.tmall_pojie_status_img);
		assertEquals(on ? R.drawable.tmall_status_yes : R.drawable.tmall_status_no,
				shadowOf(img.getDrawable()).getCreatedFromResId());
		assertEquals(app.getString(on ? R.string.tmall_status_yes : R.string.tmall_status_no),
				((TextView) a.findViewById(R.id.tmall_pojie_status_txt)).getText().toString());
		assertEquals(app.getString(on ? R.string.tmall_action_off_pojie : R.string.tmall_action_pojie),
				((TextView) a.findViewById(R.id.tmall_pojie_btn)).getText().toString());
	}

	@Test
	public void switchSetsStaticDnsThenDhcp() throws Exception {
		connect("home");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertShows(a, false);

		click(a);
		// the saved network itself is changed, not added again
		assertEquals(1, wifi.getConfiguredNetworks().size());
		WifiConfiguration c = wifi.getConfiguredNetworks().get(0);
		assertEquals(IpAssignment.STATIC, c.getIpAssignment());
		assertEquals(Collections.singletonList(InetAddress.getByName("dns.tool.example")),
				c.getStaticIpConfiguration().getDnsServers());
		assertTrue(DNSPreference.getSwitchOn(app));
		assertShows(a, true);

		click(a);
		assertEquals(IpAssignment.DHCP, wifi.getConfiguredNetworks().get(0).getIpAssignment());
		assertFalse(DNSPreference.getSwitchOn(app));
		assertShows(a, false);
	}

	@Test
	public void switchWithoutMatchingNetworkChangesNothing() throws Exception {
		connect("other");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(a);
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertFalse(DNSPreference.getSwitchOn(app));
		assertShows(a, false);
	}

	@Test
	public void correctStatusKeepsSetDnsAndClearsAnother() throws Exception {
		connect("home");
		StaticIpConfiguration s = new StaticIpConfiguration();
		s.addDnsServer(InetAddress.getByName("127.0.0.1"));
		wifi.getConfiguredNetworks().get(0).setStaticIpConfiguration(s);
		DNSPreference.setSwitchOn(app, true);
		final boolean[] reset = new boolean[1];
		DNSChanger changer = new DNSChanger(app);
		changer.setDNSAddress("dns.tool.example");
		changer.setDnsChangeListener((change, on) -> reset[0] = !change && on);

		Set<Thread> before = Thread.getAllStackTraces().keySet();
		changer.correctStatus();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) t.join(10000);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DNSPreference.getSwitchOn(app));
		assertFalse(reset[0]);

		s.dnsServers.add(0, InetAddress.getByName("127.0.0.2"));
		changer.correctStatus();
		for (int i = 0; i < 200 && !reset[0]; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(reset[0]);
		assertFalse(DNSPreference.getSwitchOn(app));
	}
}
