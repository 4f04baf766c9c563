/*
 * Works on the saved WifiConfiguration whose SSID equals the connected one. changeDNS edits it on
 * a new thread, saves it and re-enables the network, then posts a single outcome code. mHandler
 * turns that code into a write to the DNSPreference switch and a listener call on its own thread.
 * correctStatus and realOff compare the network's first DNS server with the wanted or stored
 * address, to tell whether the saved switch still matches the device.
 */
package com.tmall.tool;

import android.content.Context;
import android.net.IpConfiguration.IpAssignment;
import android.net.RouteInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Sets the DNS of the currently connected Wi-Fi network through the hidden IP assignment and
 * static IP configuration of its WifiConfiguration. Results reach the listener through mHandler.
 */
public class DNSChanger {
	/**
	 * Codes sent from worker threads to mHandler: one for each outcome of changeDNS, plus the
	 * reset sent by correctStatus.
	 */
	private static final int MSG_SET_OVER = 1;
	private static final int MSG_SET_FAILED = 2;
	private static final int MSG_CLOSE_SET_OVER = 3;
	private static final int MSG_CLOSE_SET_FAILED = 4;
	private static final int MSG_STATUS_RESET = 5;
	private Context mContext;
	private WifiManager mWifiManager;
	private IDNSChangeListener mListener;
	/**
	 * Must be set before changeDNS, whose thread resolves this value and stores the resolved form
	 * in DNSPreference.
	 */
	private String mDNSAddress = null;
	private final String TAG = "DNSChanger";
	public interface IDNSChangeListener {
		/**
		 * The argument pairs are: turned on (true, true); failed to turn on (true, false); turned
		 * off (false, false); failed to turn off, or reset by correctStatus (false, true).
		 */
		public void onStatusChange(boolean isChange, boolean isOn);
	}

	public DNSChanger(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void setDnsChangeListener(IDNSChangeListener listener) {
		mListener = listener;
	}
	
	public void setDNSAddress(String dnsAddress) {
		mDNSAddress = dnsAddress;
	}
	
	public void correctStatus() {
		if(DNSPreference.getSwitchOn(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<WifiConfiguration> lists = mWifiManager.getConfiguredNetworks();
					boolean dnsChange = false;
					WifiInfo info = mWifiManager.getConnectionInfo();
					if (null != info) {
						if (null != lists) {
							Iterator<WifiConfiguration> iterator = lists.iterator();
							WifiConfiguration configuration = null;
							while (iterator.hasNext()) {
								configuration = iterator.next();
								if (null != info.getSSID() && info.getSSID().equals(configuration.SSID)) {
									try {
										// A network never set static has no static configuration;
										// its empty copy then has no DNS servers.
										StaticIpConfiguration properties = new StaticIpConfiguration(configuration.getStaticIpConfiguration());
										Collection<InetAddress> dnscollection = properties.getDnsServers();
										InetAddress address = null;
										try {
											if (null != mDNSAddress) {
												address = InetAddress.getByName(mDNSAddress);
											}
										} catch (UnknownHostException e) {
										}
										
										// Reset for each matching configuration. Only the server
										// at index 0 is compared; the others just advance the
										// index.
										dnsChange = false;
										if (dnscollection != null && dnscollection.size() != 0) {
											Iterator<InetAddress> dnsIterator = dnscollection.iterator();
											int index = 0;
											while (dnsIterator.hasNext()) {
												InetAddress dns = dnsIterator.next();
												if (index == 0) {
													if (null != dns) {
														if (address != null && !dns.getHostAddress().equals(address.getHostAddress())) {
															dnsChange = true;
														}
													}
												}
												index++;
											}
											
											if (dnsChange) {
												DNSPreference.setSwitchOn(mContext, false);
												mHandler.sendEmptyMessage(MSG_STATUS_RESET);
											}
										} else {
											break;
										}
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Runs synchronously. Returns true only when the matching configuration is STATIC and its
	 * first DNS server equals the address stored by changeDNS. DHCP, no match, or an exception all
	 * give false.
	 */
	public boolean realOff() {
		List<WifiConfiguration> lists = mWifiManager.getConfiguredNetworks();
		WifiInfo info = mWifiManager.getConnectionInfo();
		WifiConfiguration configuration = null;
		if (null == info) {
			return false;
		}
		if (null != lists) {
			Iterator<WifiConfiguration> iterator = lists.iterator();

			while (iterator.hasNext()) {
				configuration = iterator.next();
				if (null != info.getSSID() && info.getSSID().equals(configuration.SSID)) {
					try {
						// An exception for one matching configuration is logged, and the scan
						// moves on to the next configuration with the same SSID.
						IpAssignment status = configuration.getIpAssignment();
						if (null != status) {
							switch (status) {
							case STATIC:
								StaticIpConfiguration properties = null;

								try {
									properties = configuration.getStaticIpConfiguration();
								} catch (Exception e) {
									e.printStackTrace();
								}

								InetAddress address = null;
								if (properties != null) {
									Collection<InetAddress> dnscollection = properties.getDnsServers();
									if (null != dnscollection) {
										Iterator<InetAddress> dnsIterator = dnscollection.iterator();
										if (null != dnsIterator) {
											address = dnsIterator.next();
										}
									}
								}

								return address != null && address.getHostAddress().equals(DNSPreference.getDNSAddress(mContext));
							case DHCP:
								return false;
							}
						}
						return false;
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return false;
	}

	/**
	 * setAction stores on in mOn and returns the Runnable itself, so it can be passed straight to
	 * the Thread constructor.
	 */
	public void changeDNS(final boolean on) {
		new Thread(new Runnable() {
			private boolean mOn = false;

			public Runnable setAction(boolean action) {
				mOn = action;
				return this;
			}

			@Override
			public void run() {
				List<WifiConfiguration> lists = mWifiManager.getConfiguredNetworks();
				WifiInfo info = mWifiManager.getConnectionInfo();
				WifiConfiguration configuration = null;
				boolean success = false;
				// With no connection info or no saved list, no message is sent and the listener is
				// never called.
				if (null != info) {
					if (null != lists) {
						Iterator<WifiConfiguration> iterator = lists.iterator();
						while (iterator.hasNext()) {
							configuration = iterator.next();
							if (null != info.getSSID() && info.getSSID().equals(configuration.SSID)) {
								try {
									StaticIpConfiguration properties = new StaticIpConfiguration(configuration.getStaticIpConfiguration());

									// The three loops below only log the current addresses,
									// gateways and DNS servers.
									Collection<InetAddress> ipcollection = properties.toLinkProperties(null).getAddresses();
									if (null != ipcollection) {
										Iterator<InetAddress> ipIterator = ipcollection.iterator();
										while (ipIterator.hasNext()) {
											InetAddress address = ipIterator.next();
											Log.d(TAG, "ip address " + address.getHostAddress());
										}
									}

									Collection<RouteInfo> routecollection = properties.getRoutes(null);
									if (null != routecollection) {
										Iterator<RouteInfo> routeIterator = routecollection.iterator();
										while (routeIterator.hasNext()) {
											RouteInfo routeInfo = routeIterator.next();
											Log.d(TAG, "gateway address " + routeInfo.getGateway().getHostAddress());
										}
									}

									Collection<InetAddress> dnscollection = properties.getDnsServers();
									if (null != routecollection) {
										Iterator<InetAddress> dnsIterator = dnscollection.iterator();
										while (dnsIterator.hasNext()) {
											InetAddress address = dnsIterator.next();
											Log.d(TAG, "dns address " + address.getHostAddress());
										}
									}

									// dnsServers is emptied before addDnsServer, so the
									// resolved address becomes the only DNS entry.
									Collection<InetAddress> dnsServers = properties.dnsServers;
									if (null != dnsServers) {
										dnsServers.clear();
									}
									try {
										InetAddress address = InetAddress.getByName(mDNSAddress);
										Log.d(TAG, "dns address " + address.getHostAddress());

										// The resolved form is stored rather than the text given
										// to setDNSAddress, because realOff compares
										// getHostAddress values.
										DNSPreference.setDNSAddress(mContext, address.getHostAddress());

										properties.addDnsServer(address);
										configuration.setStaticIpConfiguration(properties);

										// Turning off still writes the new DNS server into the
										// static configuration, but it selects DHCP.
										if (mOn) {
											configuration.setIpAssignment(IpAssignment.STATIC);
										} else {
											configuration.setIpAssignment(IpAssignment.DHCP);
										}

										mWifiManager.updateNetwork(configuration);
										mWifiManager.saveConfiguration();

										// Enable connections to the access point.
										mWifiManager.enableNetwork(configuration.networkId, false);

										// Once any matching configuration has been saved, success
										// stays true even if a later one fails.
										success = true;
									} catch (UnknownHostException e) {
										e.printStackTrace();
									}

								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
						// The outcome is reported once, after all configurations have been tried.
						// Removing the same code first means two quick calls whose messages are
						// both still queued produce one callback.
						if (success) {
							if (mOn) {
								mHandler.removeMessages(MSG_SET_OVER);
								mHandler.sendEmptyMessage(MSG_SET_OVER);
							} else {
								mHandler.removeMessages(MSG_CLOSE_SET_OVER);
								mHandler.sendEmptyMessage(MSG_CLOSE_SET_OVER);
							}
						} else {
							if (mOn) {
								mHandler.removeMessages(MSG_SET_FAILED);
								mHandler.sendEmptyMessage(MSG_SET_FAILED);
							} else {
								mHandler.removeMessages(MSG_CLOSE_SET_FAILED);
								mHandler.sendEmptyMessage(MSG_CLOSE_SET_FAILED);
							}
						}
					}
				}
			}

		}.setAction(on)).start();

	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the DNSChanger. That thread needs a Looper, and the listener calls run on it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handle " + msg.what);
			switch (msg.what) {
			case MSG_SET_OVER:
				// Only a successful change writes the switch. A failure leaves the stored state as
				// it was and just notifies the listener.
				DNSPreference.setSwitchOn(mContext, true);
				if (null != mListener) {
					mListener.onStatusChange(true, true);
				}
				break;
			case MSG_SET_FAILED:
				if (null != mListener) {
					mListener.onStatusChange(true, false);
				}
				break;

			case MSG_CLOSE_SET_OVER:
				DNSPreference.setSwitchOn(mContext, false);
				if (null != mListener) {
					mListener.onStatusChange(false, false);
				}
				break;
			case MSG_CLOSE_SET_FAILED:
				if (null != mListener) {
					mListener.onStatusChange(false, true);
				}
				break;
			case MSG_STATUS_RESET:
				if (null != mListener) {
					mListener.onStatusChange(false, true);
				}
				break;
			}
		};
	};
}
