// Stands in for no server: shared plumbing of the stubs (query parsing, replies with gzip and
// ETags, byte ranges over media files, data files with times relative to "now").
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Shared helpers for the stub handlers. Req wraps an exchange with query, header and body access
 * and reply methods that may gzip or answer 304 on a matching ETag. wrap tries to answer 500 when
 * a handler throws, file serves single byte ranges, and data loads JSON files with placeholders
 * and relative-time strings resolved.
 */
final class Http {
    private Http() {}

    /** One request: method, path, query, headers and body, with the reply helpers. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> q;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.q = query(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { this.body = in.readAllBytes(); }
        }

        String p(String k) { return q.getOrDefault(k, ""); }
        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        String host() { return header("Host").replaceFirst(":\\d+$", "").toLowerCase(); }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        Map<String, Object> json() {
            try { return Json.obj(Json.parse(text())); } catch (RuntimeException e) { return new LinkedHashMap<>(); }
        }
        /** Form or JSON body fields (OAuth token endpoints take either). */
        Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            String t = text().trim();
            if (t.startsWith("{")) json().forEach((k, v) -> m.put(k, Json.str(v)));
            else m.putAll(query(t));
            return m;
        }
        /** The scheme and host the client used, e.g. https://api.example.org or http://127.0.0.1:1234. */
        String origin() {
            String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
            return scheme + "://" + header("Host");
        }

        void send(int code, String type, byte[] data, Map<String, String> headers) throws IOException {
            var h = ex.getResponseHeaders();
            if (type != null) h.set("Content-Type", type);
            if (headers != null) headers.forEach(h::set);
            boolean gz = data != null && data.length > 256 && header("Accept-Encoding").contains("gzip")
                && !"HEAD".equals(method) && code == 200 && (type == null || !type.startsWith("video/"));
            if (gz) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try (GZIPOutputStream z = new GZIPOutputStream(bo)) { z.write(data); }
                data = bo.toByteArray();
                h.set("Content-Encoding", "gzip");
            }
            if (data == null || code == 304 || code == 204 || "HEAD".equals(method)) {
                ex.sendResponseHeaders(code, -1);
            } else {
                ex.sendResponseHeaders(code, data.length);
                try (OutputStream o = ex.getResponseBody()) { o.write(data); }
            }
            ex.close();
        }

        void json(int code, Object v) throws IOException { json(code, v, null); }
        void json(int code, Object v, Map<String, String> headers) throws IOException {
            send(code, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8), headers);
        }
        void text(int code, String type, String t) throws IOException {
            send(code, type, t.getBytes(StandardCharsets.UTF_8), null);
        }

        /** JSON with an ETag from its bytes; a matching If-None-Match gets 304. */
        void jsonEtag(Object v) throws IOException {
            byte[] b = Json.write(v).getBytes(StandardCharsets.UTF_8);
            String tag = etag(b);
            if (header("If-None-Match").equals(tag)) { send(304, null, null, Map.of("ETag", tag)); return; }
            send(200, "application/json; charset=utf-8", b, Map.of("ETag", tag));
        }

        void notFound() throws IOException { json(404, Map.of("error", "not_found", "path", path)); }
    }

    static String etag(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(b);
            return "\"" + HexFormat.of().formatHex(d, 0, 8) + "\"";
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String sha256(byte[] b) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b)); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(dec(k), dec(v));
        }
        return m;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (RuntimeException e) { return s; }
    }

    interface Handler { void handle(Req r) throws Exception; }

    /** Wraps a handler so a fault becomes a 500 and is printed, never a hung socket. */
    static HttpHandler wrap(Handler h) {
        return ex -> {
            try {
                h.handle(new Req(ex));
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    byte[] b = ("stub error: " + t).getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(500, b.length);
                    ex.getResponseBody().write(b);
                } catch (IOException ignored) {
                } finally { ex.close(); }
            }
        };
    }

    /** Serves a file with Range support (206 / 416), as players and downloaders ask. */
    static void file(Req r, Path f, String type) throws IOException {
        if (!Files.isRegularFile(f)) { r.notFound(); return; }
        long len = Files.size(f);
        var h = r.ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        h.set("ETag", "\"" + Long.toHexString(len) + "-" + Long.toHexString(Files.getLastModifiedTime(f).toMillis()) + "\"");
        String range = r.header("Range");
        long from = 0, to = len - 1;
        int code = 200;
        // Only a single range is parsed, so a multi-range header such as bytes=0-1,4-5 fails the
        // match and gets the whole file with 200, which HTTP lets a server do.
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m.matches()) {
            if (m.group(1).isEmpty()) { from = Math.max(0, len - Long.parseLong(m.group(2))); }
            else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(len - 1, Long.parseLong(m.group(2)));
            }
            if (from >= len || from > to) {
                h.set("Content-Range", "bytes */" + len);
                r.ex.sendResponseHeaders(416, -1);
                r.ex.close();
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long n = to - from + 1;
        if ("HEAD".equals(r.method)) { h.set("Content-Length", Long.toString(n)); r.ex.sendResponseHeaders(code, -1); r.ex.close(); return; }
        r.ex.sendResponseHeaders(code, n);
        try (RandomAccessFile raf = new RandomAccessFile(f.toFile(), "r"); OutputStream o = r.ex.getResponseBody()) {
            raf.seek(from);
            byte[] buf = new byte[16384];
            while (n > 0) {
                int k = raf.read(buf, 0, (int) Math.min(buf.length, n));
                if (k < 0) break;
                o.write(buf, 0, k);
                n -= k;
            }
        } catch (IOException ignored) {
            // the player closed the connection early
        }
        r.ex.close();
    }

    // ---- data files ----------------------------------------------------------------------

    private static final Pattern REL = Pattern.compile("^@(now|ms|iso|ymd|date|xmltv)([+-]\\d+)?$");

    /**
     * A data file parsed as JSON, with "{name}" placeholders replaced from [vars] and every
     * string "@now+N" (epoch s), "@ms+N" (epoch ms), "@iso+N", "@ymd+N", "@date+N" or "@xmltv+N"
     * evaluated against the current time, N seconds away.
     */
    static Object data(Path file, Map<String, String> vars) throws IOException {
        String t = Files.readString(file);
        for (Map.Entry<String, String> e : vars.entrySet()) t = t.replace("{" + e.getKey() + "}", e.getValue());
        return times(Json.parse(t), System.currentTimeMillis() / 1000);
    }

    static Object times(Object v, long now) {
        if (v instanceof String s) {
            Matcher m = REL.matcher(s);
            if (!m.matches()) return s;
            long t = now + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
            switch (m.group(1)) {
                case "now": return t;
                case "ms": return t * 1000;
                case "iso": return DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(t));
                case "ymd": return DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(t));
                case "date": return DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(t));
                default: return DateTimeFormatter.ofPattern("yyyyMMddHHmmss +0000").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(t));
            }
        }
        if (v instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(String.valueOf(k), times(x, now)));
            return out;
        }
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object x : l) out.add(times(x, now));
            return out;
        }
        return v;
    }

    static long num(Object o, long dflt) {
        if (o instanceof Number n) return n.longValue();
        try { return Long.parseLong(Json.str(o).trim()); } catch (RuntimeException e) { return dflt; }
    }
}
