// Stands in for a DNS resolver on UDP 127.0.0.1:53: every A question is answered with
// 127.0.0.1 (TTL 60), AAAA and all other types get NOERROR with no answer, so the app's own
// DNS setting (AppDns, set to 127.0.0.1) sends every host the code names to the stubs.
package stubs;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

final class StubDns implements AutoCloseable {
    private final DatagramSocket socket;
    private final Thread thread;

    StubDns(int port) throws SocketException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread = new Thread(this::loop, "stub-dns");
        thread.setDaemon(true);
        thread.start();
    }

    int port() { return socket.getLocalPort(); }

    private void loop() {
        byte[] buf = new byte[1500];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] out = answer(buf, in.getLength());
                if (out != null) socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (Exception e) {
                if (socket.isClosed()) return;
            }
        }
    }

    /** The reply to one query packet; null when it isn't a one-question query. */
    static byte[] answer(byte[] q, int len) {
        if (len < 12 || (q[2] & 0x80) != 0) return null;
        int qd = ((q[4] & 0xff) << 8) | (q[5] & 0xff);
        if (qd != 1) return null;
        int pos = 12;
        while (pos < len && q[pos] != 0) pos += 1 + (q[pos] & 0xff);
        int qEnd = pos + 5;                       // zero byte, QTYPE, QCLASS
        if (qEnd > len) return null;
        int qtype = ((q[pos + 1] & 0xff) << 8) | (q[pos + 2] & 0xff);
        boolean a = qtype == 1;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(q[0]); o.write(q[1]);             // same id
        o.write(0x81 | (q[2] & 0x01)); o.write(0x80);   // QR, RD copied, RA, NOERROR
        o.write(0); o.write(1);                   // QDCOUNT
        o.write(0); o.write(a ? 1 : 0);           // ANCOUNT
        o.write(0); o.write(0); o.write(0); o.write(0);
        o.write(q, 12, qEnd - 12);                // the question
        if (a) {
            o.write(0xc0); o.write(0x0c);         // name: pointer to the question
            o.write(0); o.write(1);               // TYPE A
            o.write(0); o.write(1);               // CLASS IN
            o.write(0); o.write(0); o.write(0); o.write(60);   // TTL
            o.write(0); o.write(4);
            o.write(127); o.write(0); o.write(0); o.write(1);
        }
        return o.toByteArray();
    }

    @Override public void close() {
        socket.close();
    }
}
