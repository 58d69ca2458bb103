package com.gallera.stream;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * User-configurable DNS. [lookup] tries the configured servers first and falls back to the system resolver when
 * every server fails or none are configured. Servers are plain UDP/53 addresses or DNS-over-HTTPS endpoints.
 */
public final class AppDns implements Dns {
    public static final AppDns INSTANCE = new AppDns();
    public static final int $stable = 8;
    /**
     * Both lists are volatile and replaced as a whole by apply(), so readers see either the old
     * list or the new one, never a partial update.
     */
    public static volatile List<String> servers = CollectionsKt.emptyList();
    private static volatile String raw = "";
    /**
     * Maps a host to (expiry time in ms, addresses). Expired entries stay in the map until they
     * are overwritten or cleared.
     */
    private static final ConcurrentHashMap<String, Pair<Long, List<InetAddress>>> cache =
            new ConcurrentHashMap<>();
    /**
     * The DoH client is built once, on first use. The synchronized lazy makes concurrent first
     * calls share one instance.
     */
    private static final Lazy<OkHttpClient> dohDelegate = LazyKt.lazy(AppDns::$r8$lambda$q6_vO2HCxI3O8Py8_AK5l21Arlk);
    private static final SecureRandom queryIdRandom = new SecureRandom();
    private static int nextId = queryIdRandom.nextInt(65536);

    /** Initializer of the lazy DoH client. */
    public static OkHttpClient $r8$lambda$q6_vO2HCxI3O8Py8_AK5l21Arlk() {
        return createDohClient();
    }

    private AppDns() {}

    private static void apply(String lines) {
        // The cache is cleared after the new servers are in place so answers from the old server
        // list are not served again.
        raw = lines;
        servers = DnsLogic.INSTANCE.parseServers(lines);
        cache.clear();
    }

    /** One A or AAAA query: send over UDP or POST to a DoH server and parse the answer; null when there is no reply */
    private final DnsLogic.Answer ask(String server, String host, int qtype) throws IOException {
        byte[] reply;
        // The same id is given to both buildQuery and parseResponse for this exchange.
        int newId = nextQueryId();
        DnsLogic dnsLogic = DnsLogic.INSTANCE;
        byte[] queryBytes = dnsLogic.buildQuery(newId, host, qtype);
        if (dnsLogic.isDoh(server)) {
            Request.Builder builder = new Request.Builder();
            builder.url(server);
            builder.header("Accept", "application/dns-message");
            MediaType type = MediaType.get("application/dns-message");
            int length = queryBytes.length;
            // The range 0..length of queryBytes is wrapped as the request body.
            builder.method("POST", RequestBody.create(queryBytes, type, 0, length));
            Request request = builder.build();
            Response response = getDoh().newCall(request).execute();
            try {
                // A non-2xx HTTP status, or a missing body, gives a null reply, so ask returns
                // null rather than throwing.
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    byte[] bytes = null;
                    if (responseBody != null) {
                        bytes = responseBody.bytes();
                    }
                    reply = bytes;
                } else {
                    reply = null;
                }
            } catch (Throwable e) {
                // The response is closed on every path: here when an error is thrown, and below on
                // normal completion.
                response.close();
                throw e;
            }
            response.close();
        } else {
            DatagramSocket datagramSocket = new DatagramSocket();
            try {
                // A receive with no reply within 3000 ms throws SocketTimeoutException, an
                // IOException that callers catch to move on to the next server.
                datagramSocket.setSoTimeout(3000);
                datagramSocket.send(new DatagramPacket(queryBytes, queryBytes.length, InetAddress.getByName(server), 53));
                // A reply longer than 1232 bytes is cut to the buffer size by DatagramPacket.
                // copyOf keeps only the bytes actually received.
                byte[] buffer = new byte[1232];
                DatagramPacket datagramPacket = new DatagramPacket(buffer, 1232);
                datagramSocket.receive(datagramPacket);
                reply = Arrays.copyOf(buffer, datagramPacket.getLength());
            } catch (Throwable e) {
                datagramSocket.close();
                throw e;
            }
            datagramSocket.close();
        }
        if (reply == null) {
            return null;
        }
        return dnsLogic.parseResponse(reply, newId);
    }

    private static final OkHttpClient createDohClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(3L, TimeUnit.SECONDS);
        builder.readTimeout(4L, TimeUnit.SECONDS);

        return builder.build();
    }

    private final OkHttpClient getDoh() {
        return dohDelegate.getValue();
    }

    private final synchronized int nextQueryId() {
        int i;
        i = queryIdRandom.nextInt(65536);
        nextId = i;
        return i;
    }

    private static SharedPreferences prefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The servers text is stored under the key "servers".
        return context.getApplicationContext().getSharedPreferences("gallera_dns", 0);
    }

    /**
     * Resolve [host] through [server]: query A and AAAA, merge both answer sets and use the shorter TTL of the two,
     * clamped to 30..3600 seconds. Null when neither query returns an address.
     */
    private final DnsLogic.Answer query(String server, String host) throws IOException {
        // Query types 1 and 28 are A and AAAA. An IOException from the A query propagates, so the
        // AAAA query is not attempted.
        DnsLogic.Answer answer4 = ask(server, host, 1);
        DnsLogic.Answer answer6 = ask(server, host, 28);
        List addresses = null;
        List<InetAddress> addresses4 = answer4 != null ? answer4.getAddresses() : null;
        List<InetAddress> emptyList = CollectionsKt.emptyList();
        if (addresses4 == null) {
            addresses4 = emptyList;
        }
        if (answer6 != null) {
            addresses = answer6.getAddresses();
        }
        if (addresses != null) {
            emptyList = addresses;
        }
        List merged = CollectionsKt.plus(addresses4, emptyList);
        if (merged.isEmpty()) {
            return null;
        }
        // A missing answer counts as Integer.MAX_VALUE so the other answer's TTL wins. For
        // example, A with TTL 10 and no AAAA gives min 10, which is clamped to 30.
        return new DnsLogic.Answer(merged, RangesKt.coerceIn(Math.min(answer4 != null ? answer4.getTtlSec() : Integer.MAX_VALUE, answer6 != null ? answer6.getTtlSec() : Integer.MAX_VALUE), 30, 3600));
    }

    /** Parsed configured servers */
    public final List<String> getServers() {
        return servers;
    }

    /** Load the saved servers. */
    public static void init(Context context) {
        context.getClass();
        String string = prefs(context).getString("servers", "");
        // getString can return null, so a missing value is treated as an empty server list.
        if (string == null) {
            string = "";
        }
        apply(string);
    }

    /**
     * Resolve via the configured servers (cached until the TTL runs out), falling back to the system resolver.
     * A NullPointerException from the system resolver is turned into an UnknownHostException.
     */
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        DnsLogic.Answer answerQuery;
        host.getClass();

        List<String> configured = servers;
        boolean hasServers = !configured.isEmpty();

        try {
            // IP literals, "localhost" in any case, and an empty server list always go straight to
            // the system resolver and never touch the cache.
            if (!hasServers || DnsLogic.INSTANCE.isIpLiteral(host) || host.equalsIgnoreCase("localhost")) {
                try {
                    InetAddress[] allByName = InetAddress.getAllByName(host);
                    allByName.getClass();
                    return ArraysKt.toList(allByName);
                } catch (NullPointerException e) {
                    throw (UnknownHostException) new UnknownHostException("Broken system behaviour for dns lookup of ".concat(host)).initCause(e);
                }
            }
            long now = System.currentTimeMillis();
            Pair<Long, List<InetAddress>> pair = cache.get(host);
            // A cached entry is used only while its expiry is strictly later than now.
            if (pair != null && pair.getFirst().longValue() > now) {
                return pair.getSecond();
            }
            for (String server : configured) {
                try {
                    answerQuery = query(server, host);
                } catch (Exception e) {
                    answerQuery = null;
                }
                if (answerQuery == null) {
                    continue;
                } else {
                    // The expiry is the TTL in milliseconds added to now. For example, a TTL of 30
                    // s at now=1000 expires at 31000.
                    cache.put(host, new Pair<>(Long.valueOf(answerQuery.getTtlSec() * 1000L + now), answerQuery.getAddresses()));
                    return answerQuery.getAddresses();
                }
            }
            // Reached only when every configured server failed or returned no addresses.
            try {
                InetAddress[] allByName = InetAddress.getAllByName(host);
                allByName.getClass();
                return ArraysKt.toList(allByName);
            } catch (NullPointerException e) {
                throw (UnknownHostException) new UnknownHostException("Broken system behaviour for dns lookup of ".concat(host)).initCause(e);
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /** Saves the new server list, then re-parses it and clears the resolver cache */
    public static void set(Context context, String text) {
        context.getClass();
        text.getClass();
        // The trimmed text is persisted first and then applied. Both use the same trimmed value,
        // so text() matches what is stored.
        prefs(context).edit().putString("servers", StringsKt.trim(text).toString()).apply();
        apply(StringsKt.trim(text).toString());
    }

    /** Resolve [host] through [server] alone, bypassing the cache; null when that fails. */
    public static List<InetAddress> test(String server, String host) {
        DnsLogic.Answer answerQuery;
        server.getClass();
        host.getClass();
        try {
            // Unlike lookup, this neither reads nor writes the cache and does not fall back to the
            // system resolver.
            answerQuery = INSTANCE.query(server, host);
        } catch (Exception e) {
            answerQuery = null;
        }
        if (answerQuery != null) {
            return answerQuery.getAddresses();
        }
        return null;
    }

    /** Raw configured server text */
    public static String text() {
        return raw;
    }
}
