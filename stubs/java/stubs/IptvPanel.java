// Stands in for an IPTV provider's panel (Xtream Codes style): M3U/M3U8 playlists (get.php and
// plain playlist paths), XMLTV (xmltv.php, plain and gzip), player_api.php, the stream paths
// /live/ /movie/ /series/ /timeshift/ with byte ranges, channel logos, and the Stalker portal
// paths (handed to StalkerPortal). Everything is computed from data/panel/*.json and data/media.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

final class IptvPanel {
    private final Path data;
    private final String base;
    final StalkerPortal stalker;

    IptvPanel(Path data, String base) {
        this.data = data;
        this.base = base;
        this.stalker = new StalkerPortal(this);
    }

    String base() { return base; }

    Map<String, Object> panel() throws IOException {
        return Json.obj(Http.data(data.resolve("panel/panel.json"), Map.of("panel", base)));
    }

    Map<String, Object> guide() throws IOException {
        return Json.obj(Http.data(data.resolve("panel/guide.json"), Map.of("panel", base)));
    }

    /** The account with this user and password, or null. */
    Map<String, Object> account(Map<String, Object> p, String user, String pass) {
        for (Object o : Json.arr(p.get("accounts"))) {
            Map<String, Object> a = Json.obj(o);
            if (Json.str(a.get("username")).equals(user) && Json.str(a.get("password")).equals(pass)) return a;
        }
        return null;
    }

    static boolean active(Map<String, Object> a) {
        return a != null && "Active".equalsIgnoreCase(Json.str(a.get("status")));
    }

    void handle(Http.Req r) throws Exception {
        String path = r.path;
        if (path.endsWith("/player_api.php")) { playerApi(r); return; }
        if (path.endsWith("/get.php")) { getPhp(r); return; }
        if (path.endsWith("/xmltv.php")) { xmltvPhp(r); return; }
        if (StalkerPortal.isPortalPath(path)) { stalker.handle(r); return; }
        if (path.startsWith("/play/")) { stalker.play(r); return; }
        if (path.startsWith("/playlist/")) { playlist(r); return; }
        if (path.equals("/epg/guide.xml")) { r.send(200, "application/xml; charset=utf-8", xmltv(null).getBytes(StandardCharsets.UTF_8), null); return; }
        if (path.equals("/epg/guide.xml.gz")) { r.send(200, "application/gzip", gzip(xmltv(null).getBytes(StandardCharsets.UTF_8)), null); return; }
        if (path.startsWith("/logo/")) { Http.file(r, data.resolve(path.endsWith(".jpg") ? "media/poster.jpg" : "media/logo.png"), path.endsWith(".jpg") ? "image/jpeg" : "image/png"); return; }
        if (path.startsWith("/media/")) { media(r, path.substring(7)); return; }
        stream(r);
    }

    // ---- player_api.php ------------------------------------------------------------------

    private void playerApi(Http.Req r) throws Exception {
        Map<String, Object> p = panel();
        Map<String, Object> acct = account(p, r.p("username"), r.p("password"));
        String action = r.p("action");
        if (!active(acct)) {
            if (action.isEmpty()) r.json(200, Map.of("user_info", Map.of("auth", 0)));
            else r.json(401, Map.of("user_info", Map.of("auth", 0)));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        switch (action) {
            case "": r.json(200, login(p, acct, now)); break;
            case "get_live_categories": r.json(200, p.get("live_categories")); break;
            case "get_vod_categories": r.json(200, p.get("vod_categories")); break;
            case "get_series_categories": r.json(200, p.get("series_categories")); break;
            case "get_live_streams": r.json(200, liveStreams(p, r.p("category_id"))); break;
            case "get_vod_streams": r.json(200, vodStreams(p, r.p("category_id"))); break;
            case "get_series": r.json(200, seriesList(p, r.p("category_id"))); break;
            case "get_series_info": seriesInfo(r, p); break;
            case "get_vod_info": vodInfo(r, p); break;
            case "get_short_epg": epg(r, p, true, now); break;
            case "get_simple_data_table": epg(r, p, false, now); break;
            default: r.json(200, List.of());
        }
    }

    private Map<String, Object> login(Map<String, Object> p, Map<String, Object> a, long now) {
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("username", a.get("username"));
        ui.put("password", a.get("password"));
        ui.put("message", "");
        ui.put("auth", 1);
        ui.put("status", a.get("status"));
        ui.put("exp_date", Long.toString(now + Http.num(a.get("days_left"), 30) * 86400));
        ui.put("is_trial", "0");
        // The account's connection count and trial flag are always reported as "0" here, whereas a
        // real panel reports the account's current connections and trial status.
        ui.put("active_cons", "0");
        // The creation time is always 100 days before the current second, whereas a real panel
        // reports when the account was actually created.
        ui.put("created_at", Long.toString(now - 86400L * 100));
        ui.put("max_connections", Json.str(a.get("max_connections")));
        ui.put("allowed_output_formats", List.of("m3u8", "ts"));
        Map<String, Object> srv = new LinkedHashMap<>(Json.obj(p.get("server")));
        String hostPort = base.replaceFirst("^https?://", "");
        srv.put("url", hostPort.replaceFirst(":\\d+$", ""));
        srv.put("port", hostPort.contains(":") ? hostPort.substring(hostPort.indexOf(':') + 1) : "80");
        srv.put("timestamp_now", now);
        srv.put("time_now", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(now)));
        return Map.of("user_info", ui, "server_info", srv);
    }

    private static boolean inCat(Map<String, Object> o, String cat) {
        return cat.isEmpty() || Json.str(o.get("category_id")).equals(cat);
    }

    List<Object> liveStreams(Map<String, Object> p, String cat) {
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(p.get("live"))) {
            Map<String, Object> o = Json.obj(x);
            if (!inCat(o, cat)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("num", o.get("num"));
            m.put("name", o.get("name"));
            m.put("stream_type", "live");
            m.put("stream_id", o.get("stream_id"));
            m.put("stream_icon", base + "/logo/" + Json.str(o.get("stream_id")) + ".png");
            m.put("epg_channel_id", o.get("epg_channel_id"));
            // Every live stream gets the same fixed added value here, whereas a real panel gives
            // each stream its own added time.
            m.put("added", "1700000000");
            m.put("category_id", Json.str(o.get("category_id")));
            m.put("category_ids", List.of(Http.num(o.get("category_id"), 0)));
            m.put("tv_archive", o.get("tv_archive"));
            m.put("tv_archive_duration", o.get("tv_archive_duration"));
            out.add(m);
        }
        return out;
    }

    List<Object> vodStreams(Map<String, Object> p, String cat) {
        List<Object> out = new ArrayList<>();
        int n = 0;
        for (Object x : Json.arr(p.get("vod"))) {
            Map<String, Object> o = Json.obj(x);
            n++;
            if (!inCat(o, cat)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("num", n);
            m.put("name", o.get("name"));
            m.put("stream_type", "movie");
            m.put("stream_id", o.get("stream_id"));
            m.put("stream_icon", base + "/logo/" + Json.str(o.get("stream_id")) + ".jpg");
            m.put("rating", o.get("rating"));
            m.put("added", Json.str(o.get("added")));
            m.put("year", o.get("year"));
            m.put("tmdb", o.get("tmdb"));
            m.put("category_id", Json.str(o.get("category_id")));
            m.put("container_extension", o.get("container_extension"));
            out.add(m);
        }
        return out;
    }

    List<Object> seriesList(Map<String, Object> p, String cat) {
        List<Object> out = new ArrayList<>();
        int n = 0;
        for (Object x : Json.arr(p.get("series"))) {
            Map<String, Object> o = Json.obj(x);
            n++;
            if (!inCat(o, cat)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("num", n);
            m.put("name", o.get("name"));
            m.put("series_id", o.get("series_id"));
            m.put("cover", base + "/logo/s" + Json.str(o.get("series_id")) + ".jpg");
            m.put("plot", o.get("plot"));
            m.put("genre", o.get("genre"));
            m.put("releaseDate", Json.str(o.get("year")) + "-01-01");
            m.put("rating", o.get("rating"));
            m.put("backdrop_path", List.of(base + "/logo/b" + Json.str(o.get("series_id")) + ".jpg"));
            m.put("episode_run_time", o.get("episode_run_time"));
            m.put("tmdb", o.get("tmdb"));
            m.put("category_id", Json.str(o.get("category_id")));
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> byId(List<Object> list, String key, String id) {
        for (Object x : list) {
            Map<String, Object> o = Json.obj(x);
            if (Json.str(o.get(key)).equals(id)) return o;
        }
        return null;
    }

    private void seriesInfo(Http.Req r, Map<String, Object> p) throws IOException {
        Map<String, Object> s = byId(Json.arr(p.get("series")), "series_id", r.p("series_id"));
        if (s == null) { r.json(200, Map.of("seasons", List.of(), "info", Map.of(), "episodes", Map.of())); return; }
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Object so : Json.arr(s.get("seasons"))) {
            Map<String, Object> season = Json.obj(so);
            String sn = Json.str(season.get("season_number"));
            List<Object> eps = new ArrayList<>();
            for (Object eo : Json.arr(season.get("episodes"))) {
                Map<String, Object> e = Json.obj(eo);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Json.str(e.get("id")));
                m.put("episode_num", e.get("episode_num"));
                m.put("title", Json.str(s.get("name")) + " - S" + sn + "E" + Json.str(e.get("episode_num")) + " - " + Json.str(e.get("title")));
                m.put("container_extension", "mp4");
                m.put("season", Http.num(sn, 1));
                // Each episode reports a fixed duration of 2 seconds and an mp4 container, whereas
                // a real panel reports each episode's own length and format.
                m.put("info", Map.of("duration_secs", 2, "plot", Json.str(e.get("title"))));
                eps.add(m);
            }
            seasons.add(Map.of("season_number", Http.num(sn, 1), "name", "Season " + sn, "episode_count", eps.size()));
            episodes.put(sn, eps);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", s.get("name"));
        info.put("cover", base + "/logo/s" + Json.str(s.get("series_id")) + ".jpg");
        info.put("plot", s.get("plot"));
        info.put("genre", s.get("genre"));
        info.put("releaseDate", Json.str(s.get("year")) + "-01-01");
        info.put("rating", s.get("rating"));
        info.put("episode_run_time", s.get("episode_run_time"));
        info.put("tmdb", s.get("tmdb"));
        info.put("category_id", Json.str(s.get("category_id")));
        r.json(200, Map.of("seasons", seasons, "info", info, "episodes", episodes));
    }

    private void vodInfo(Http.Req r, Map<String, Object> p) throws IOException {
        Map<String, Object> v = byId(Json.arr(p.get("vod")), "stream_id", r.p("vod_id"));
        if (v == null) { r.json(200, Map.of("info", List.of(), "movie_data", List.of())); return; }
        String id = Json.str(v.get("stream_id"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", v.get("name"));
        info.put("tmdb_id", v.get("tmdb"));
        info.put("movie_image", base + "/logo/" + id + ".jpg");
        info.put("cover_big", base + "/logo/" + id + ".jpg");
        info.put("backdrop_path", List.of(base + "/logo/b" + id + ".jpg"));
        info.put("plot", v.get("plot"));
        info.put("genre", v.get("genre"));
        info.put("rating", v.get("rating"));
        info.put("releasedate", Json.str(v.get("year")) + "-06-01");
        info.put("duration_secs", v.get("duration_secs"));
        long secs = Http.num(v.get("duration_secs"), 0);
        info.put("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        info.put("youtube_trailer", v.containsKey("youtube_trailer") ? v.get("youtube_trailer") : "");
        Map<String, Object> md = new LinkedHashMap<>();
        md.put("stream_id", v.get("stream_id"));
        md.put("name", v.get("name"));
        md.put("added", v.get("added"));
        md.put("category_id", Json.str(v.get("category_id")));
        md.put("container_extension", v.get("container_extension"));
        r.json(200, Map.of("info", info, "movie_data", md));
    }

    // ---- guide ---------------------------------------------------------------------------

    /** One programme: channel id, start, stop (epoch s), title, description. */
    record Prog(String channel, long start, long stop, String title, String desc) {}

    /** Programmes of one channel (or all when null), cycling its titles around the current hour. */
    List<Prog> programmes(Map<String, Object> g, String channel, long now) {
        List<Prog> out = new ArrayList<>();
        long back = Http.num(g.get("back_hours"), 24) * 3600;
        long ahead = Http.num(g.get("ahead_hours"), 24) * 3600;
        long hour = now - now % 3600;
        for (Object co : Json.arr(g.get("channels"))) {
            Map<String, Object> c = Json.obj(co);
            String id = Json.str(c.get("id"));
            if (channel != null && !channel.equalsIgnoreCase(id)) continue;
            long slot = Http.num(c.get("slot_minutes"), 30) * 60;
            List<Object> titles = Json.arr(c.get("titles"));
            if (titles.isEmpty()) continue;
            long first = hour - back;
            for (long t = first; t < hour + ahead; t += slot) {
                List<Object> ti = Json.arr(titles.get((int) Math.floorMod(t / slot, (long) titles.size())));
                out.add(new Prog(id, t, t + slot, Json.str(ti.get(0)), ti.size() > 1 ? Json.str(ti.get(1)) : ""));
            }
        }
        return out;
    }

    private void epg(Http.Req r, Map<String, Object> p, boolean shortEpg, long now) throws IOException {
        Map<String, Object> ch = byId(Json.arr(p.get("live")), "stream_id", r.p("stream_id"));
        List<Object> listings = new ArrayList<>();
        if (ch != null) {
            int limit = (int) Http.num(r.p("limit"), 4);
            long archive = Http.num(ch.get("tv_archive_duration"), 0) * 86400;
            int n = 0;
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
            for (Prog pr : programmes(guide(), Json.str(ch.get("epg_channel_id")), now)) {
                if (shortEpg && (pr.stop <= now || n >= limit)) continue;
                if (!shortEpg && pr.stop <= now - Math.max(archive, 3600)) continue;
                n++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Long.toString(pr.start));
                m.put("epg_id", "1");
                m.put("title", Base64.getEncoder().encodeToString(pr.title.getBytes(StandardCharsets.UTF_8)));
                m.put("lang", "en");
                m.put("start", f.format(Instant.ofEpochSecond(pr.start)));
                m.put("end", f.format(Instant.ofEpochSecond(pr.stop)));
                m.put("description", Base64.getEncoder().encodeToString(pr.desc.getBytes(StandardCharsets.UTF_8)));
                m.put("channel_id", pr.channel);
                m.put("start_timestamp", Long.toString(pr.start));
                m.put("stop_timestamp", Long.toString(pr.stop));
                if (!shortEpg) {
                    m.put("now_playing", pr.start <= now && now < pr.stop ? 1 : 0);
                    m.put("has_archive", archive > 0 && pr.stop <= now && pr.start >= now - archive ? 1 : 0);
                }
                listings.add(m);
            }
        }
        r.json(200, Map.of("epg_listings", listings));
    }

    String xmltv(String onlyChannel) throws IOException {
        Map<String, Object> g = guide();
        long now = System.currentTimeMillis() / 1000;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss +0000").withZone(ZoneOffset.UTC);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stubs\">\n");
        for (Object co : Json.arr(g.get("channels"))) {
            Map<String, Object> c = Json.obj(co);
            b.append("  <channel id=\"").append(xml(Json.str(c.get("id")))).append("\"><display-name>")
                .append(xml(Json.str(c.get("name")))).append("</display-name></channel>\n");
        }
        for (Prog p : programmes(g, onlyChannel, now)) {
            b.append("  <programme start=\"").append(f.format(Instant.ofEpochSecond(p.start)))
                .append("\" stop=\"").append(f.format(Instant.ofEpochSecond(p.stop)))
                .append("\" channel=\"").append(xml(p.channel)).append("\"><title lang=\"en\">")
                .append(xml(p.title)).append("</title><desc lang=\"en\">").append(xml(p.desc)).append("</desc></programme>\n");
        }
        return b.append("</tv>\n").toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] gzip(byte[] b) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(bo)) { z.write(b); }
        return bo.toByteArray();
    }

    private void xmltvPhp(Http.Req r) throws IOException {
        if (!active(account(panel(), r.p("username"), r.p("password")))) { r.text(401, "text/plain", "Access denied"); return; }
        r.send(200, "application/xml; charset=utf-8", xmltv(null).getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- playlists -----------------------------------------------------------------------

    private void getPhp(Http.Req r) throws IOException {
        Map<String, Object> p = panel();
        String u = r.p("username"), pw = r.p("password");
        if (!active(account(p, u, pw))) { r.text(401, "text/plain", "Access denied"); return; }
        String ext = "hls".equals(r.p("output")) || "m3u8".equals(r.p("output")) ? "m3u8" : "ts";
        boolean plus = r.p("type").equals("m3u_plus");
        String enc = java.net.URLEncoder.encode(u, StandardCharsets.UTF_8), encP = java.net.URLEncoder.encode(pw, StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder("#EXTM3U");
        if (plus) b.append(" url-tvg=\"").append(base).append("/xmltv.php?username=").append(enc).append("&password=").append(encP).append('"');
        b.append('\n');
        Map<String, String> cats = names(p.get("live_categories"));
        for (Object x : Json.arr(p.get("live"))) {
            Map<String, Object> o = Json.obj(x);
            String id = Json.str(o.get("stream_id"));
            b.append("#EXTINF:-1");
            if (plus) {
                b.append(" tvg-id=\"").append(Json.str(o.get("epg_channel_id"))).append("\" tvg-name=\"").append(Json.str(o.get("name")))
                    .append("\" tvg-logo=\"").append(base).append("/logo/").append(id).append(".png\" group-title=\"")
                    .append(cats.getOrDefault(Json.str(o.get("category_id")), "")).append('"');
                long days = Http.num(o.get("tv_archive_duration"), 0);
                if (Http.num(o.get("tv_archive"), 0) == 1) b.append(" catchup=\"xc\" catchup-days=\"").append(days).append('"');
            }
            b.append(',').append(Json.str(o.get("name"))).append('\n')
                .append(base).append("/live/").append(u).append('/').append(pw).append('/').append(id).append('.').append(ext).append('\n');
        }
        Map<String, String> vcats = names(p.get("vod_categories"));
        for (Object x : Json.arr(p.get("vod"))) {
            Map<String, Object> o = Json.obj(x);
            String id = Json.str(o.get("stream_id"));
            b.append("#EXTINF:-1");
            if (plus) b.append(" tvg-logo=\"").append(base).append("/logo/").append(id).append(".jpg\" group-title=\"")
                .append(vcats.getOrDefault(Json.str(o.get("category_id")), "")).append('"');
            b.append(',').append(Json.str(o.get("name"))).append(" (").append(Json.str(o.get("year"))).append(")\n")
                .append(base).append("/movie/").append(u).append('/').append(pw).append('/').append(id).append('.')
                .append(Json.str(o.get("container_extension"))).append('\n');
        }
        Map<String, String> scats = names(p.get("series_categories"));
        for (Object x : Json.arr(p.get("series"))) {
            Map<String, Object> s = Json.obj(x);
            for (Object so : Json.arr(s.get("seasons"))) {
                Map<String, Object> season = Json.obj(so);
                for (Object eo : Json.arr(season.get("episodes"))) {
                    Map<String, Object> e = Json.obj(eo);
                    b.append("#EXTINF:-1");
                    if (plus) b.append(" tvg-logo=\"").append(base).append("/logo/s").append(Json.str(s.get("series_id"))).append(".jpg\" group-title=\"")
                        .append(scats.getOrDefault(Json.str(s.get("category_id")), "")).append('"');
                    b.append(',').append(Json.str(s.get("name")))
                        .append(String.format(" S%02dE%02d", Http.num(season.get("season_number"), 1), Http.num(e.get("episode_num"), 1))).append('\n')
                        .append(base).append("/series/").append(u).append('/').append(pw).append('/').append(Json.str(e.get("id"))).append(".mp4\n");
                }
            }
        }
        r.send(200, "audio/x-mpegurl; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    static Map<String, String> names(Object cats) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Object x : Json.arr(cats)) {
            Map<String, Object> c = Json.obj(x);
            m.put(Json.str(c.get("category_id")), Json.str(c.get("category_name")));
        }
        return m;
    }

    /** /playlist/NAME.m3u, .m3u8 or .m3u.gz from data/panel/NAME.m3u with {panel} filled in. */
    private void playlist(Http.Req r) throws IOException {
        Matcher m = Pattern.compile("^/playlist/([A-Za-z0-9_-]+)\\.(m3u8?)(\\.gz)?$").matcher(r.path);
        Path f = m.matches() ? data.resolve("panel/" + m.group(1) + ".m3u") : null;
        if (f == null || !Files.isRegularFile(f)) { r.text(404, "text/plain", "no such playlist"); return; }
        byte[] b = Files.readString(f).replace("{panel}", base).getBytes(StandardCharsets.UTF_8);
        if (m.group(3) != null) r.send(200, "application/gzip", gzip(b), null);
        else r.send(200, "audio/x-mpegurl; charset=utf-8", b, null);
    }

    // ---- streams -------------------------------------------------------------------------

    private static final Pattern STREAM = Pattern.compile(
        "^/(?:(live|movie|series)/)?([^/]+)/([^/]+)/(\\d+)(?:\\.(\\w+))?$");
    private static final Pattern SHIFT = Pattern.compile(
        "^/timeshift/([^/]+)/([^/]+)/(\\d+)/(\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2})/(\\d+)\\.(\\w+)$");

    private void stream(Http.Req r) throws IOException {
        Map<String, Object> p = panel();
        Matcher sh = SHIFT.matcher(r.path);
        if (sh.matches()) {
            if (!active(account(p, Http.dec(sh.group(1)), Http.dec(sh.group(2))))) { r.text(403, "text/plain", "Forbidden"); return; }
            Map<String, Object> ch = byId(Json.arr(p.get("live")), "stream_id", sh.group(5));
            if (ch == null || Http.num(ch.get("tv_archive"), 0) != 1) { r.text(404, "text/plain", "No archive"); return; }
            long start = java.time.LocalDateTime.parse(sh.group(4), DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm")).toEpochSecond(ZoneOffset.UTC);
            long now = System.currentTimeMillis() / 1000;
            long days = Http.num(ch.get("tv_archive_duration"), 0);
            // Real panels take the stamp in their own zone (UTC here); a day of slack covers others.
            if (start > now + 86400 || start < now - (days + 1) * 86400) { r.text(404, "text/plain", "Outside archive"); return; }
            // Every in-range archive request gets the same clip or HLS playlist, whatever the
            // channel or start time; the stamp only decides whether the request is allowed. A real
            // panel serves the recording of that channel from that time.
            media(r, sh.group(6).equals("m3u8") ? "hls/index.m3u8" : "clip.ts");
            return;
        }
        Matcher m = STREAM.matcher(r.path);
        if (!m.matches()) { r.text(404, "text/plain", "Not found"); return; }
        String kind = m.group(1) == null ? "live" : m.group(1);
        if (!active(account(p, Http.dec(m.group(2)), Http.dec(m.group(3))))) { r.text(403, "text/plain", "Forbidden"); return; }
        String id = m.group(4), ext = m.group(5) == null ? "ts" : m.group(5);
        switch (kind) {
            case "live": {
                Map<String, Object> ch = byId(Json.arr(p.get("live")), "stream_id", id);
                if (ch == null) { r.text(404, "text/plain", "No such channel"); return; }
                // Every existing channel is served the same media, chosen only by the extension,
                // whereas a real panel streams that channel's own feed.
                media(r, ext.equals("m3u8") ? "hls/index.m3u8" : "clip.ts");
                return;
            }
            case "movie": {
                if (byId(Json.arr(p.get("vod")), "stream_id", id) == null) { r.text(404, "text/plain", "No such movie"); return; }
                // Every movie maps to the same clip.mp4 or vod.m3u8, so the stored
                // container_extension of a title has no effect on the bytes sent.
                media(r, ext.equals("m3u8") ? "hls/vod.m3u8" : "clip.mp4");
                return;
            }
            default: {
                if (!episodeExists(p, id)) { r.text(404, "text/plain", "No such episode"); return; }
                // Every episode is served clip.mp4 whatever extension the request asked for,
                // whereas the playlist and series info always advertise .mp4.
                media(r, "clip.mp4");
            }
        }
    }

    static boolean episodeExists(Map<String, Object> p, String id) {
        for (Object x : Json.arr(p.get("series")))
            for (Object so : Json.arr(Json.obj(x).get("seasons")))
                if (byId(Json.arr(Json.obj(so).get("episodes")), "id", id) != null) return true;
        return false;
    }

    /** A media file; an HLS playlist gets absolute segment addresses on this server. */
    void media(Http.Req r, String name) throws IOException {
        if (name.contains("..")) { r.notFound(); return; }
        Path f = data.resolve("media").resolve(name);
        if (name.endsWith(".m3u8")) {
            if (!Files.isRegularFile(f)) { r.notFound(); return; }
            String dir = name.contains("/") ? name.substring(0, name.lastIndexOf('/') + 1) : "";
            StringBuilder b = new StringBuilder();
            for (String line : Files.readAllLines(f)) {
                b.append(!line.isEmpty() && !line.startsWith("#") ? base + "/media/" + dir + line : line).append('\n');
            }
            r.send(200, "application/vnd.apple.mpegurl", b.toString().getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".ts") ? "video/mp2t"
            : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
            : name.endsWith(".srt") ? "application/x-subrip" : "application/octet-stream";
        Http.file(r, f, type);
    }
}
