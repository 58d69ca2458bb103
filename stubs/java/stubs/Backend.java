// Stands in for the app's own backend at SiteConfig.baseUrl (https://backend.example): config,
// service sign-in (auth/xtream), QR pairing (session/poll, approve for the phone side), cloud
// profile sync with ETags, problem reports, the dashboard/trending/scores/sports/catch-up/
// film-day/home feeds, and the update manifest with its APK. Data: data/backend/*.json, the
// accounts of data/panel/panel.json. Sessions, pairings, sync documents and reports live in memory.
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Backend {
    static final String HOST = "backend.example";
    private final Path data;
    private final IptvPanel panel;
    private final SecureRandom rnd = new SecureRandom();

    /** session token -> username. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** username -> device ids signed in. */
    final Map<String, Set<String>> devices = new ConcurrentHashMap<>();
    final Map<String, Pairing> pairings = new ConcurrentHashMap<>();
    /** username -> profile -> stored document. */
    final Map<String, Map<String, Doc>> sync = new ConcurrentHashMap<>();
    final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    static final class Pairing {
        final String id, code, pollToken;
        final long expiresAt;
        volatile String user, pass;
        volatile boolean consumed;
        Pairing(String id, String code, String pollToken, long expiresAt) {
            this.id = id; this.code = code; this.pollToken = pollToken; this.expiresAt = expiresAt;
        }
    }

    record Doc(String body, String etag) {}

    Backend(Path data, IptvPanel panel) {
        this.data = data;
        this.panel = panel;
    }

    private Object file(String name) throws Exception {
        return Http.data(data.resolve("backend/" + name), Map.of("panel", panel.base(), "panel_alt", panel.base().replace("127.0.0.1", "localhost"), "backend", "https://" + HOST));
    }

    Map<String, Object> config() throws Exception { return Json.obj(file("config.json")); }

    void handle(Http.Req r) throws Exception {
        Map<String, Object> cfg = config();
        String path = r.path;
        if (path.startsWith("/update/")) { update(r, cfg, path.substring(8)); return; }
        if (path.equals("/source")) { r.text(200, "text/plain; charset=utf-8", "Source code of this build: GPL-3.0.\n"); return; }
        if (!Json.str(cfg.get("app_key")).equals(r.header("X-App-Key"))) { r.json(401, Map.of("error", "bad_app_key")); return; }
        Map<String, Object> feeds = Json.obj(cfg.get("feeds"));
        String pair = Json.str(feeds.getOrDefault("qr_login", "/api/app/v1/pair"));
        String sports = Json.str(feeds.getOrDefault("sports", "/api/app/v1/sports/feed"));
        String sportsRoot = sports.substring(0, sports.lastIndexOf('/'));
        if (path.equals("/api/app/v1/config")) { r.json(200, publicConfig(cfg)); return; }
        if (path.equals("/api/app/v1/auth/xtream") && r.method.equals("POST")) { auth(r); return; }
        if (path.startsWith(pair + "/")) { pairing(r, cfg, path.substring(pair.length() + 1)); return; }
        if (path.startsWith("/api/app/v1/sync/vortex")) { sync(r, path.substring("/api/app/v1/sync/vortex".length())); return; }
        if (path.equals("/api/app/v1/report")) { report(r); return; }
        if (path.equals(Json.str(feeds.get("dashboard")))) { r.jsonEtag(file("dashboard.json")); return; }
        if (path.equals(Json.str(feeds.get("trending")))) { r.jsonEtag(file("trending.json")); return; }
        if (path.equals(Json.str(feeds.get("scores")))) { r.jsonEtag(scores()); return; }
        if (path.equals(sports)) { r.jsonEtag(file("sports_feed.json")); return; }
        if (path.equals(sportsRoot + "/games")) { r.jsonEtag(today()); return; }
        if (path.equals(sportsRoot + "/live-events")) { r.jsonEtag(liveEvents()); return; }
        if (path.equals(Json.str(feeds.get("catchup_index")))) { r.jsonEtag(file("catchup.json")); return; }
        if (path.equals(Json.str(feeds.get("film_day")))) { r.jsonEtag(films(r.p("date"))); return; }
        if (path.equals(Json.str(feeds.get("home")))) { r.jsonEtag(file("home_feed.json")); return; }
        r.json(404, Map.of("error", "unknown_endpoint"));
    }

    /** The config as the app reads it: app_update gets the APK's size and sha256 computed. */
    private Map<String, Object> publicConfig(Map<String, Object> cfg) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>(cfg);
        out.remove("app_key");
        out.remove("update_manifest");
        out.remove("pairing");
        Map<String, Object> up = new LinkedHashMap<>(Json.obj(cfg.get("app_update")));
        byte[] apk = Files.readAllBytes(data.resolve("backend/app-update.apk"));
        up.put("apk_url", "https://" + HOST + "/" + Json.str(up.remove("apk")));
        up.put("sha256", Http.sha256(apk));
        up.put("size", apk.length);
        out.put("app_update", up);
        return out;
    }

    private void update(Http.Req r, Map<String, Object> cfg, String name) throws Exception {
        Path apk = data.resolve("backend/app-update.apk");
        if (name.equals("manifest.json")) {
            Map<String, Object> m = new LinkedHashMap<>(Json.obj(cfg.get("update_manifest")));
            m.put("sha256", Http.sha256(Files.readAllBytes(apk)));
            r.json(200, m);
        } else if (name.equals("app-update.apk")) {
            Http.file(r, apk, "application/vnd.android.package-archive");
        } else r.notFound();
    }

    // ---- sign-in -------------------------------------------------------------------------

    private void auth(Http.Req r) throws Exception {
        Map<String, Object> body = r.json();
        String user = Json.str(body.get("username")), pass = Json.str(body.get("password"));
        Map<String, Object> acct = panel.account(panel.panel(), user, pass);
        if (!IptvPanel.active(acct)) { r.json(401, Map.of("error", "invalid_credentials")); return; }
        if (Boolean.TRUE.equals(acct.get("vpn_full"))) { r.json(409, Map.of("error", "vpn_full")); return; }
        String device = Json.str(body.get("device_id"));
        Set<String> devs = devices.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        synchronized (devs) {
            if (!devs.contains(device) && devs.size() >= Http.num(acct.get("max_connections"), 1)) {
                r.json(409, Map.of("error", "max_connections"));
                return;
            }
            devs.add(device);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        long exp = System.currentTimeMillis() / 1000 + 8 * 3600;
        r.json(200, Map.of("session", Map.of("token", token, "expires_at", exp), "username", user));
    }

    // ---- QR pairing ----------------------------------------------------------------------

    private String code() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(abc.charAt(rnd.nextInt(abc.length())));
        return b.toString();
    }

    private void pairing(Http.Req r, Map<String, Object> cfg, String op) throws Exception {
        Map<String, Object> pc = Json.obj(cfg.get("pairing"));
        long now = System.currentTimeMillis() / 1000;
        switch (op) {
            case "session": {
                long ttl = Http.num(pc.get("expires_in"), 300);
                Pairing p = new Pairing(UUID.randomUUID().toString(), code(), UUID.randomUUID().toString(), now + ttl);
                pairings.put(p.id, p);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("session_id", p.id);
                m.put("user_code", p.code);
                m.put("verify_url", "https://" + HOST + "/pair?code=" + p.code);
                m.put("poll_token", p.pollToken);
                m.put("expires_in", ttl);
                m.put("interval", Http.num(pc.get("interval"), 3));
                r.json(200, m);
                return;
            }
            case "poll": {
                Pairing p = pairings.get(Json.str(r.json().get("session_id")));
                if (p == null || !p.pollToken.equals(r.header("X-Pair-Token"))) { r.json(404, Map.of("error", "not_found")); return; }
                if (p.consumed) { r.json(200, Map.of("status", "consumed")); return; }
                if (now >= p.expiresAt) { r.json(410, Map.of("status", "expired")); return; }
                if (p.user == null) { r.json(200, Map.of("status", "pending")); return; }
                p.consumed = true;
                r.json(200, Map.of("status", "ready", "username", p.user, "password", p.pass));
                return;
            }
            case "approve": {
                // The phone side: the signed-in phone approves the code shown on the TV.
                Map<String, Object> b = r.json();
                String code = Json.str(b.get("user_code")).replace("-", "").toUpperCase();
                Pairing p = pairings.values().stream().filter(x -> x.code.equals(code)).findFirst().orElse(null);
                if (p == null || now >= p.expiresAt) { r.json(404, Map.of("error", "not_found")); return; }
                String user = Json.str(b.get("username")), pass = Json.str(b.get("password"));
                if (!IptvPanel.active(panel.account(panel.panel(), user, pass))) { r.json(401, Map.of("error", "invalid_credentials")); return; }
                p.user = user;
                p.pass = pass;
                r.json(200, Map.of("status", "approved"));
                return;
            }
            default: r.json(404, Map.of("error", "unknown_endpoint"));
        }
    }

    /** Approves a pending pairing code as the phone would; false when no such code is waiting. */
    boolean approve(String code, String user, String pass) {
        String c = code.replace("-", "").toUpperCase();
        for (Pairing p : pairings.values()) {
            if (p.code.equals(c) && p.user == null) { p.user = user; p.pass = pass; return true; }
        }
        return false;
    }

    // ---- cloud sync ----------------------------------------------------------------------

    private void sync(Http.Req r, String rest) throws Exception {
        String auth = r.header("Authorization");
        String user = auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
        if (user == null) { r.json(401, Map.of("error", "unauthorized")); return; }
        Map<String, Doc> docs = sync.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
        if (rest.isEmpty() || rest.equals("/")) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Doc> e : docs.entrySet()) {
                Map<String, Object> d = Json.obj(Json.parse(e.getValue().body()));
                list.add(Map.of("id", e.getKey(), "updated_at", Http.num(d.get("updated_at"), 0), "device", Json.str(d.get("device"))));
            }
            r.json(200, Map.of("profiles", list));
            return;
        }
        String profile = rest.substring(1);
        if (!profile.matches("[A-Za-z0-9_-]{1,40}")) { r.json(400, Map.of("error", "bad_profile")); return; }
        synchronized (docs) {
            Doc cur = docs.get(profile);
            if (r.method.equals("GET")) {
                if (cur == null) { r.json(404, Map.of("error", "not_found")); return; }
                if (r.header("If-None-Match").equals(cur.etag())) { r.send(304, null, null, Map.of("ETag", cur.etag())); return; }
                r.send(200, "application/json; charset=utf-8", cur.body().getBytes(StandardCharsets.UTF_8), Map.of("ETag", cur.etag()));
                return;
            }
            if (!r.method.equals("PUT")) { r.json(405, Map.of("error", "method")); return; }
            if (r.body.length > 524288) { r.json(413, Map.of("error", "too_large")); return; }
            String ifMatch = r.header("If-Match"), ifNone = r.header("If-None-Match");
            if (ifMatch.isEmpty() && ifNone.isEmpty()) { r.json(428, Map.of("error", "precondition_required")); return; }
            if (!ifMatch.isEmpty() && (cur == null || !ifMatch.equals(cur.etag()))) { r.json(412, Map.of("error", "etag_mismatch")); return; }
            if (ifMatch.isEmpty() && ifNone.equals("*") && cur != null) { r.json(412, Map.of("error", "exists")); return; }
            Map<String, Object> doc;
            try { doc = Json.obj(Json.parse(r.text())); } catch (RuntimeException e) { r.json(422, Map.of("error", "bad_json")); return; }
            if (!doc.containsKey("sections")) { r.json(422, Map.of("error", "bad_document")); return; }
            if (cur != null && weight(Json.parse(cur.body())) > 0 && weight(doc) == 0) {
                r.json(422, Map.of("error", "would_erase_backup"));
                return;
            }
            Doc next = new Doc(r.text(), Http.etag(r.body));
            docs.put(profile, next);
            r.json(cur == null ? 201 : 200, Map.of("ok", true), Map.of("ETag", next.etag()));
        }
    }

    /** How many entries the sections of a document hold. */
    private static int weight(Object doc) {
        int n = 0;
        for (Object s : Json.obj(Json.obj(doc).get("sections")).values()) {
            if (s instanceof Map<?, ?> m) n += m.size();
            else if (s instanceof List<?> l) n += l.size();
        }
        return n;
    }

    // ---- reports -------------------------------------------------------------------------

    private void report(Http.Req r) throws Exception {
        if (r.method.equals("GET")) { r.json(200, Map.of("count", reports.size(), "reports", reports)); return; }
        Map<String, Object> rep;
        try { rep = Json.obj(Json.parse(r.text())); } catch (RuntimeException e) { r.json(400, Map.of("error", "bad_json")); return; }
        Map<String, Object> stored = new LinkedHashMap<>(rep);
        stored.put("_id", reports.size() + 1);
        stored.put("_install", r.header("X-Install-Id"));
        stored.put("_received", System.currentTimeMillis() / 1000);
        reports.add(stored);
        r.json(201, Map.of("id", stored.get("_id")));
    }

    // ---- feeds ---------------------------------------------------------------------------

    /** Scores of the dashboard's sports events that carry one. */
    private Map<String, Object> scores() throws Exception {
        Map<String, Object> dash = Json.obj(file("dashboard.json"));
        Map<String, Object> sections = Json.obj(dash.getOrDefault("sections", dash));
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(Json.obj(sections.get("sports_today")).get("items"))) {
            Map<String, Object> e = Json.obj(x);
            Map<String, Object> s = Json.obj(e.get("score"));
            if (s.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("event_id", e.get("id"));
            m.put("league", e.get("league"));
            m.put("home", e.get("home"));
            m.put("away", e.get("away"));
            m.put("home_score", s.get("home_score"));
            m.put("away_score", s.get("away_score"));
            m.put("status", s.get("status"));
            m.put("progress", s.get("progress"));
            m.put("start_utc", DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(Http.num(e.get("start"), 0))));
            out.add(m);
        }
        return Map.of("scores", out);
    }

    private static String iso(long t) { return DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(t)); }

    /** games?scope=today: the feed's games that start today (UTC), in the scoped shape. */
    private Map<String, Object> today() throws Exception {
        Map<String, Object> feed = Json.obj(file("sports_feed.json"));
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(feed.get("games"))) {
            Map<String, Object> g = Json.obj(x);
            long start = Http.num(g.get("start"), 0);
            if (!Instant.ofEpochSecond(start).atZone(ZoneOffset.UTC).toLocalDate().equals(day)) continue;
            Map<String, Object> m = new LinkedHashMap<>(g);
            m.remove("start"); m.remove("end"); m.remove("streams");
            m.put("start_utc", iso(start));
            m.put("end_utc", iso(Http.num(g.get("end"), start)));
            long st = Http.num(g.get("state"), 0);
            m.put("state", st == 1 ? "in_progress" : st == 2 ? "final" : "scheduled");
            m.put("status", Map.of("name", Json.str(g.get("status")), "detail", Json.str(g.get("detail")),
                "clock", Json.str(g.get("clock")), "period", Http.num(g.get("period"), 0)));
            out.add(m);
        }
        return Map.of("version", 1, "generated_at", System.currentTimeMillis() / 1000, "games", out);
    }

    /** live-events: the feed's games on air now, each with its streams. */
    private Map<String, Object> liveEvents() throws Exception {
        Map<String, Object> feed = Json.obj(file("sports_feed.json"));
        long now = System.currentTimeMillis() / 1000;
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(feed.get("games"))) {
            Map<String, Object> g = Json.obj(x);
            long start = Http.num(g.get("start"), 0), end = Http.num(g.get("end"), 0);
            if (start > now || end <= now) continue;
            Map<String, Object> game = new LinkedHashMap<>(g);
            game.remove("streams");
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("game", game);
            e.put("start", start);
            e.put("end", end);
            e.put("live", true);
            e.put("streams", g.getOrDefault("streams", List.of()));
            out.add(e);
        }
        return Map.of("version", 1, "generated_at", now, "ttl", 60, "entries", out);
    }

    /** film/this-day?date=MM-dd: films released on that day of the year. */
    private Map<String, Object> films(String date) throws Exception {
        Map<String, Object> f = Json.obj(file("films.json"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(f.get("films"))) {
            Map<String, Object> m = Json.obj(x);
            LocalDate d = today.plusDays(Http.num(m.get("release_in_days"), 0));
            String md = String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth());
            if (!md.equals(date)) continue;
            out.add(Map.of("tmdb_id", m.get("tmdb_id"), "title", m.get("title"), "year", m.get("year"),
                "release_date", String.format("%s-%s", Json.str(m.get("year")), md)));
        }
        return Map.of("date", date, "films", out);
    }
}
