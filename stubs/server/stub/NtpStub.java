// Stand-in for the internet time servers Time asks: a UDP responder on 127.0.0.1 port 123 that
// answers each NTP request with its own clock plus the offset it was given.
package stub;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class NtpStub {
    private static volatile long offset;
    private static DatagramSocket socket;

    /** Starts the responder once; later calls only change the offset (ms) it answers with. */
    public static synchronized void start(long offsetMillis) throws Exception {
        offset = offsetMillis;
        if (socket != null) return;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    NtpV3Impl request = new NtpV3Impl();
                    DatagramPacket in = request.getDatagramPacket();
                    socket.receive(in);
                    NtpV3Impl reply = new NtpV3Impl();
                    reply.setMode(NtpV3Packet.MODE_SERVER);
                    reply.setVersion(NtpV3Packet.VERSION_3);
                    reply.setStratum(1);
                    reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                    reply.setReceiveTimeStamp(TimeStamp.getNtpTime(System.currentTimeMillis() + offset));
                    reply.setReferenceTime(reply.getReceiveTimeStamp());
                    reply.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + offset));
                    DatagramPacket out = reply.getDatagramPacket();
                    out.setSocketAddress(in.getSocketAddress());
                    socket.send(out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "ntp-stub");
        thread.setDaemon(true);
        thread.start();
    }
}
