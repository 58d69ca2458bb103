// Stands in for a public certificate authority: creates, with the JDK's keytool, a stub CA
// and a server certificate for every host the app's code names (plus localhost/127.0.0.1),
// under target/stubs-ca/. Only the JVM that calls Stubs.trustStubCa() trusts it; no system
// trust store is touched.
package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class StubCa {
    static final String PASS = "stubpass";

    /** Every host the app's code names; the HTTPS front answers all of them. */
    static final List<String> HOSTS = List.of(
        "backend.example", "fusion.example",
        "api.themoviedb.org", "image.tmdb.org", "www.omdbapi.com", "omdbapi.com",
        "api.opensubtitles.com", "api.subdl.com", "dl.subdl.com",
        "www.youtube.com", "www.youtube-nocookie.com",
        "site.api.espn.com", "site.web.api.espn.com", "www.thesportsdb.com",
        "api.trakt.tv", "auth.trakt.tv",
        "oauth2.googleapis.com", "www.google.com", "www.googleapis.com",
        "localhost");

    final Path dir;
    final Path serverStore;
    final Path trustStore;
    final Path caCert;

    private StubCa(Path dir) {
        this.dir = dir;
        this.serverStore = dir.resolve("server.p12");
        this.trustStore = dir.resolve("truststore.p12");
        this.caCert = dir.resolve("ca.crt");
    }

    /** The CA under [dir]; made once, and made again when the host list changed. */
    static synchronized StubCa create(Path dir) throws IOException, InterruptedException {
        StubCa ca = new StubCa(dir);
        Path stamp = dir.resolve("hosts.txt");
        String hosts = String.join(",", HOSTS);
        if (Files.isRegularFile(ca.serverStore) && Files.isRegularFile(ca.trustStore)
            && Files.isRegularFile(stamp) && Files.readString(stamp).equals(hosts)) return ca;
        Files.createDirectories(dir);
        for (String f : List.of("ca.p12", "server.p12", "truststore.p12", "server.csr", "server.crt", "ca.crt", "hosts.txt"))
            Files.deleteIfExists(dir.resolve(f));
        String ca12 = dir.resolve("ca.p12").toString();
        String srv = ca.serverStore.toString();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : HOSTS) san.append(",dns:").append(h);
        // The root lives only in the files made here and is trusted only through truststore.p12,
        // unlike a public CA whose root ships in system trust stores.
        keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=Stubs Test CA", "-ext", "bc:c", "-ext", "ku:c=keyCertSign,cRLSign",
            "-keystore", ca12, "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "ca", "-keystore", ca12, "-storepass", PASS, "-file", ca.caCert.toString());
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "825",
            "-dname", "CN=backend.example", "-keystore", srv, "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-certreq", "-alias", "server", "-keystore", srv, "-storepass", PASS, "-file", dir.resolve("server.csr").toString());
        keytool("-gencert", "-rfc", "-alias", "ca", "-keystore", ca12, "-storepass", PASS, "-validity", "825",
            "-infile", dir.resolve("server.csr").toString(), "-outfile", dir.resolve("server.crt").toString(),
            "-ext", san.toString(), "-ext", "ku:c=digitalSignature,keyEncipherment", "-ext", "eku=serverAuth");
        keytool("-importcert", "-noprompt", "-alias", "ca", "-file", ca.caCert.toString(), "-keystore", srv, "-storepass", PASS);
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", dir.resolve("server.crt").toString(), "-keystore", srv, "-storepass", PASS);
        keytool("-importcert", "-noprompt", "-alias", "stubs-ca", "-file", ca.caCert.toString(),
            "-keystore", ca.trustStore.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        Files.writeString(stamp, hosts);
        return ca;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.PIPE).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + out);
    }

}
