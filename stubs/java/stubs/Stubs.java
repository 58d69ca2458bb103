// Stands in for every outside server the app talks to, started together on 127.0.0.1: the IPTV
// panel with its Stalker portal (own HTTP port), the backend and the third-party APIs behind one
// HTTPS front on :443 (and plain HTTP on :80) routed by Host header, and a DNS stub on UDP :53.
// Start from a test with Stubs.start(dataDir), or from the command line (prints the addresses).
package stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Stubs {
    /** The Stalker MAC address the portal knows (data/panel/panel.json, "stalker"). */
    public static final String STALKER_MAC = "00:1A:79:00:00:01";
    /** Xtream / M3U test account of the panel and the backend sign-in. */
    public static final String USER = "demo";
    public static final String PASS = "demo123";

    private static Stubs running;

    private final Path data;
    private final StubCa ca;
    private final IptvPanel panel;
    private final Backend backend;
    private final HttpServer panelServer;
    private final HttpsServer https;
    private final HttpServer http;
    private final StubDns dns;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubs-http");
        t.setDaemon(true);
        return t;
    });

    /**
     * Starts all stubs once per JVM (later calls return the running instance). Ports come from
     * the system properties stubs.panelPort (default: a free port), stubs.httpsPort (443),
     * stubs.httpPort (80) and stubs.dnsPort (53); the CA goes to stubs.caDir (target/stubs-ca).
     */
    public static synchronized Stubs start(Path dataDir) throws Exception {
        if (running == null) running = new Stubs(dataDir);
        return running;
    }

    /** The running instance, or null. */
    public static synchronized Stubs get() { return running; }

    private Stubs(Path dataDir) throws Exception {
        data = dataDir.toAbsolutePath();
        ca = StubCa.create(Path.of(System.getProperty("stubs.caDir", "target/stubs-ca")));
        InetAddress lo = InetAddress.getLoopbackAddress();

        panelServer = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("stubs.panelPort", 0)), 64);
        String panelBase = "http://127.0.0.1:" + panelServer.getAddress().getPort();
        panel = new IptvPanel(data, panelBase);
        backend = new Backend(data, panel);
        panelServer.createContext("/", Http.wrap(panel::handle));
        panelServer.setExecutor(pool);

        Map<String, Http.Handler> hosts = new LinkedHashMap<>();
        Tmdb tmdb = new Tmdb(data);
        hosts.put("api.themoviedb.org", tmdb::api);
        hosts.put("image.tmdb.org", tmdb::image);
        hosts.put("www.omdbapi.com", new Omdb(data)::handle);
        hosts.put("omdbapi.com", hosts.get("www.omdbapi.com"));
        Subtitles subs = new Subtitles(data);
        hosts.put("api.opensubtitles.com", subs::openSubtitles);
        hosts.put("api.subdl.com", subs::subdl);
        hosts.put("dl.subdl.com", subs::subdlDownload);
        Espn espn = new Espn(data);
        hosts.put("site.api.espn.com", espn::handle);
        hosts.put("site.web.api.espn.com", espn::handle);
        hosts.put("www.thesportsdb.com", new SportsDb(data)::handle);
        Trakt trakt = new Trakt(data);
        hosts.put("api.trakt.tv", trakt::api);
        hosts.put("auth.trakt.tv", trakt::auth);
        Google google = new Google(data);
        hosts.put("oauth2.googleapis.com", google::oauth);
        hosts.put("www.google.com", google::device);
        hosts.put("www.googleapis.com", google::drive);
        Http.Handler router = r -> {
            Http.Handler h = hosts.get(r.host());
            // A portal reached by another name (mismatch.example: the certificate does not name it) is the panel's.
            if (h == null && StalkerPortal.isPortalPath(r.path)) h = panel::handle;
            if (h == null) h = backend::handle;     // backend.example, localhost, 127.0.0.1
            h.handle(r);
        };

        https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("stubs.httpsPort", 443)), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        https.createContext("/", Http.wrap(router));
        https.setExecutor(pool);
        http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("stubs.httpPort", 80)), 64);
        http.createContext("/", Http.wrap(router));
        http.setExecutor(pool);
        dns = new StubDns(Integer.getInteger("stubs.dnsPort", 53));

        panelServer.start();
        https.start();
        http.start();
    }

    private SSLContext serverContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ca.serverStore)) { ks.load(in, StubCa.PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, StubCa.PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Stops every server; the next start() starts fresh ones. */
    public synchronized void stop() {
        panelServer.stop(0);
        https.stop(0);
        http.stop(0);
        dns.close();
        pool.shutdownNow();
        synchronized (Stubs.class) { if (running == this) running = null; }
    }

    // ---- addresses for tests -------------------------------------------------------------

    /** The panel, e.g. http://127.0.0.1:40123 (Xtream server field, playlist and EPG host). */
    public String panelUrl() { return panel.base(); }
    public int panelPort() { return panelServer.getAddress().getPort(); }
    public int httpsPort() { return https.getAddress().getPort(); }
    public int httpPort() { return http.getAddress().getPort(); }
    public int dnsPort() { return dns.port(); }
    /** The DNS server to type into the app's DNS setting. */
    public String dnsServer() { return "127.0.0.1"; }

    /** get.php M3U Plus link of the test account. */
    public String m3uPlusUrl() { return panelUrl() + "/get.php?username=" + USER + "&password=" + PASS + "&type=m3u_plus&output=ts"; }
    /** A plain playlist file (data/panel/demo.m3u) with catch-up attributes and url-tvg. */
    public String playlistUrl() { return panelUrl() + "/playlist/demo.m3u"; }
    public String xmltvUrl() { return panelUrl() + "/xmltv.php?username=" + USER + "&password=" + PASS; }
    public String xmltvGzUrl() { return panelUrl() + "/epg/guide.xml.gz"; }
    /** The Stalker portal address to type in (the app derives portal.php / load.php from it). */
    public String stalkerPortalUrl() { return panelUrl() + "/stalker_portal/c/"; }
    public String backendUrl() { return "https://" + Backend.HOST; }
    /** A user-entered update manifest address (https, served by the backend stand-in). */
    public String updateManifestUrl() { return "https://127.0.0.1" + (httpsPort() == 443 ? "" : ":" + httpsPort()) + "/update/manifest.json"; }
    public Path dataDir() { return data; }

    /** Problem reports the backend received (newest last). */
    public List<Map<String, Object>> reports() { return List.copyOf(backend.reports); }
    /** Approves a QR pairing code as the phone would; false when no such code waits. */
    public boolean approvePairing(String code, String user, String pass) { return backend.approve(code, user, pass); }

    /** The PKCS12 trust store holding only the stub CA (password: trustStorePassword()). */
    public Path trustStorePath() { return ca.trustStore.toAbsolutePath(); }
    public String trustStorePassword() { return StubCa.PASS; }
    /** The stub CA certificate (PEM). */
    public Path caCertPath() { return ca.caCert.toAbsolutePath(); }

    /**
     * Makes this JVM (only) trust the stub CA, through the javax.net.ssl.trustStore properties
     * that the JDK reads whenever a default trust manager is made. Nothing else is trusted then,
     * which is fine: no test reaches any address but 127.0.0.1.
     */
    public void trustStubCa() {
        System.setProperty("javax.net.ssl.trustStore", trustStorePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", StubCa.PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/data");
        Stubs s = start(dir);
        System.out.println("panel      " + s.panelUrl() + "   (user " + USER + " / " + PASS + ")");
        System.out.println("m3u        " + s.m3uPlusUrl());
        System.out.println("playlist   " + s.playlistUrl());
        System.out.println("xmltv      " + s.xmltvUrl());
        System.out.println("stalker    " + s.stalkerPortalUrl() + "   (MAC " + STALKER_MAC + ")");
        System.out.println("https      127.0.0.1:" + s.httpsPort() + "  http 127.0.0.1:" + s.httpPort() + "  (backend + third-party APIs by Host)");
        System.out.println("dns        udp 127.0.0.1:" + s.dnsPort());
        System.out.println("truststore " + s.trustStorePath() + " (password " + StubCa.PASS + ")");
        System.out.println("ca cert    " + s.caCertPath());
        Thread.currentThread().join();
    }
}
