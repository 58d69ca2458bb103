// Stands in for Google's device sign-in and Drive v3: oauth2.googleapis.com/device/code and
// /token (device_code polling with authorization_pending, refresh_token), the approval page
// www.google.com/device (?user_code= approves, as the user would on a phone), and Drive
// files list (q with name =, name contains, 'id' in parents, mimeType =, trashed =), folder
// create, download (alt=media) and multipart upload/update. Files live in memory;
// data/google.json names the accepted client ids.
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Imitates Google's device sign-in and Drive v3 in memory: oauth hands out device codes, device
 * approves a user code, and the token grant then issues access tokens recorded in tokens. drive
 * accepts only those tokens, then lists, creates, reads, updates or deletes entries in files.
 */
final class Google {
    private final Path data;
    /** device_code -> user_code, and approved user codes. */
    private final Map<String, String> deviceCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> approved = new ConcurrentHashMap<>();
    private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, DriveFile> files = new ConcurrentHashMap<>();

    static final class DriveFile {
        final String id;
        volatile String name, mimeType, parent;
        volatile Map<String, Object> appProperties = new LinkedHashMap<>();
        volatile byte[] content = new byte[0];
        volatile long modified = System.currentTimeMillis();
        DriveFile(String id) { this.id = id; }
    }

    Google(Path data) { this.data = data; }

    private boolean clientOk(String id) throws Exception {
        for (Object c : Json.arr(Json.obj(Http.data(data.resolve("google.json"), Map.of())).get("client_ids")))
            if (Json.str(c).equals(id)) return true;
        return false;
    }

    void oauth(Http.Req r) throws Exception {
        Map<String, String> f = r.form();
        if (r.path.equals("/device/code")) {
            if (!clientOk(f.getOrDefault("client_id", ""))) { r.json(401, Map.of("error", "invalid_client")); return; }
            String dc = UUID.randomUUID().toString(), uc = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            deviceCodes.put(dc, uc);
            // Expiry and the polling interval are announced here but never checked, so a device
            // code stays redeemable until it is used, unlike Google's codes, which lapse.
            r.json(200, Map.of("device_code", dc, "user_code", uc, "verification_url", "https://www.google.com/device", "expires_in", 1800, "interval", 5));
            return;
        }
        if (!r.path.equals("/token")) { r.notFound(); return; }
        String grant = f.getOrDefault("grant_type", "");
        if (grant.equals("urn:ietf:params:oauth:grant-type:device_code")) {
            String uc = deviceCodes.get(f.getOrDefault("device_code", ""));
            if (uc == null) { r.json(400, Map.of("error", "invalid_grant")); return; }
            if (!approved.containsKey(uc)) { r.json(428, Map.of("error", "authorization_pending")); return; }
            deviceCodes.remove(f.get("device_code"));
            String rt = "1//" + UUID.randomUUID().toString().replace("-", "");
            refreshTokens.put(rt, true);
            r.json(200, issue(rt));
        } else if (grant.equals("refresh_token")) {
            if (!refreshTokens.containsKey(f.getOrDefault("refresh_token", ""))) { r.json(400, Map.of("error", "invalid_grant")); return; }
            r.json(200, issue(null));
        } else r.json(400, Map.of("error", "unsupported_grant_type"));
    }

    private Map<String, Object> issue(String refresh) {
        String at = "ya29." + UUID.randomUUID().toString().replace("-", "");
        tokens.put(at, true);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", at);
        // Access tokens never expire here despite expires_in 3599, whereas Google's stop working
        // after about that long.
        m.put("expires_in", 3599);
        m.put("token_type", "Bearer");
        m.put("scope", "https://www.googleapis.com/auth/drive.file");
        if (refresh != null) m.put("refresh_token", refresh);
        return m;
    }

    /** The user's side of the device flow: /device?user_code=CODE approves a waiting code. */
    void device(Http.Req r) throws Exception {
        if (!r.path.equals("/device")) { r.notFound(); return; }
        String uc = r.p("user_code").isEmpty() ? Json.str(r.form().get("user_code")) : r.p("user_code");
        if (!uc.isEmpty() && deviceCodes.containsValue(uc.toUpperCase())) {
            approved.put(uc.toUpperCase(), true);
            r.text(200, "text/html; charset=utf-8", "<html><body>Device connected.</body></html>");
        } else {
            r.text(200, "text/html; charset=utf-8", "<html><body><form method=\"post\"><input name=\"user_code\"><button>Next</button></form></body></html>");
        }
    }

    void drive(Http.Req r) throws Exception {
        String auth = r.header("Authorization");
        if (!auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7).trim())) {
            r.json(401, Map.of("error", Map.of("code", 401, "message", "Invalid Credentials")));
            return;
        }
        Matcher one = Pattern.compile("^/(upload/)?drive/v3/files/([A-Za-z0-9_-]+)$").matcher(r.path);
        if (r.path.equals("/drive/v3/files") && r.method.equals("GET")) {
            List<Object> out = new ArrayList<>();
            List<DriveFile> hits = new ArrayList<>();
            for (DriveFile f : files.values()) if (matches(r.p("q"), f)) hits.add(f);
            hits.sort((a, b) -> r.p("orderBy").contains("desc") ? Long.compare(b.modified, a.modified) : Long.compare(a.modified, b.modified));
            int size = (int) Http.num(r.p("pageSize"), 100);
            // Results stop at the first pageSize hits and no nextPageToken is given. The fields
            // parameter is ignored, so each entry carries full metadata where Drive returns only
            // the default or requested fields.
            for (DriveFile f : hits.subList(0, Math.min(size, hits.size()))) out.add(meta(f));
            r.json(200, Map.of("files", out));
        } else if (r.path.equals("/drive/v3/files") && r.method.equals("POST")) {
            DriveFile f = new DriveFile(UUID.randomUUID().toString().replace("-", ""));
            apply(f, r.json());
            files.put(f.id, f);
            r.json(200, Map.of("id", f.id));
        } else if (r.path.equals("/upload/drive/v3/files") && r.method.equals("POST")) {
            DriveFile f = new DriveFile(UUID.randomUUID().toString().replace("-", ""));
            multipart(r, f);
            files.put(f.id, f);
            r.json(200, Map.of("id", f.id));
        } else if (one.matches()) {
            DriveFile f = files.get(one.group(2));
            if (f == null) { r.json(404, Map.of("error", Map.of("code", 404, "message", "File not found: " + one.group(2)))); return; }
            // A PATCH to the metadata path without upload/ is not applied and gets the unchanged
            // metadata back, whereas Drive updates it.
            if (one.group(1) != null && r.method.equals("PATCH")) { multipart(r, f); r.json(200, Map.of("id", f.id)); }
            else if (r.method.equals("DELETE")) { files.remove(f.id); r.send(204, null, null, null); }
            else if ("media".equals(r.p("alt"))) r.send(200, "application/json", f.content, null);
            else r.json(200, meta(f));
        } else r.notFound();
    }

    private static Map<String, Object> meta(DriveFile f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", f.id);
        m.put("name", f.name);
        m.put("mimeType", f.mimeType);
        m.put("modifiedTime", Instant.ofEpochMilli(f.modified).toString());
        m.put("size", Integer.toString(f.content.length));
        m.put("appProperties", f.appProperties);
        if (f.parent != null) m.put("parents", List.of(f.parent));
        return m;
    }

    private static void apply(DriveFile f, Map<String, Object> meta) {
        if (meta.containsKey("name")) f.name = Json.str(meta.get("name"));
        if (meta.containsKey("mimeType")) f.mimeType = Json.str(meta.get("mimeType"));
        List<Object> parents = Json.arr(meta.get("parents"));
        if (!parents.isEmpty()) f.parent = Json.str(parents.get(0));
        if (meta.containsKey("appProperties")) f.appProperties = Json.obj(meta.get("appProperties"));
        f.modified = System.currentTimeMillis();
    }

    /** multipart/related: the first part is the metadata JSON, the second the file content. */
    private static void multipart(Http.Req r, DriveFile f) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.header("Content-Type"));
        if (!b.find()) return;
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String[] parts = body.split("--" + Pattern.quote(b.group(1)));
        List<String> contents = new ArrayList<>();
        for (String p : parts) {
            int sep = p.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String c = p.substring(sep + 4);
            if (c.endsWith("\r\n")) c = c.substring(0, c.length() - 2);
            contents.add(c);
        }
        if (contents.isEmpty()) return;
        apply(f, Json.obj(Json.parse(new String(contents.get(0).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))));
        if (contents.size() > 1) f.content = contents.get(1).getBytes(StandardCharsets.ISO_8859_1);
        if (f.mimeType == null) f.mimeType = "application/json";
    }

    /** The subset of Drive's query language the app writes: clauses joined by "and". */
    static boolean matches(String q, DriveFile f) {
        if (q.isBlank()) return true;
        for (String clause : q.split("\\s+and\\s+")) {
            String c = clause.trim();
            Matcher m;
            if ((m = Pattern.compile("^name\\s*=\\s*'(.*)'$").matcher(c)).matches()) { if (!m.group(1).equals(f.name)) return false; }
            else if ((m = Pattern.compile("^name\\s+contains\\s+'(.*)'$").matcher(c)).matches()) { if (f.name == null || !f.name.contains(m.group(1))) return false; }
            else if ((m = Pattern.compile("^'(.*)'\\s+in\\s+parents$").matcher(c)).matches()) { if (!m.group(1).equals(f.parent)) return false; }
            else if ((m = Pattern.compile("^mimeType\\s*=\\s*'(.*)'$").matcher(c)).matches()) { if (!m.group(1).equals(f.mimeType)) return false; }
            else if ((m = Pattern.compile("^mimeType\\s*!=\\s*'(.*)'$").matcher(c)).matches()) { if (m.group(1).equals(f.mimeType)) return false; }
            // trashed = false: nothing here is ever trashed
        }
        return true;
    }
}
