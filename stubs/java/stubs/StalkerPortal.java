// Stands in for a Stalker/MAG middleware portal (portal.php or server/load.php): the stb
// handshake and profile with a Bearer token and a MAC cookie, itv genres/channels/create_link,
// vod and series categories, paged ordered lists (seasons and episodes too) and create_link,
// plus the /play/live.php and /play/movie.php links it hands out. Data: the panel's
// data/panel/panel.json (same channels, movies and series; MACs under "stalker").
package stubs;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StalkerPortal {
    private final IptvPanel panel;
    /** token -> MAC of the session that asked for it. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> playTokens = ConcurrentHashMap.newKeySet();

    StalkerPortal(IptvPanel panel) { this.panel = panel; }

    static boolean isPortalPath(String path) {
        return path.endsWith("/portal.php") || path.endsWith("/load.php");
    }

    private static String mac(Http.Req r) {
        Matcher m = Pattern.compile("(?:^|;\\s*)mac=([^;]+)").matcher(r.header("Cookie"));
        String v = m.find() ? Http.dec(m.group(1)) : r.p("mac");
        return v.trim().toUpperCase();
    }

    private static boolean known(Map<String, Object> p, String mac) {
        for (Object m : Json.arr(Json.obj(p.get("stalker")).get("macs")))
            if (Json.str(m).equalsIgnoreCase(mac)) return true;
        return false;
    }

    private static void js(Http.Req r, Object js) throws IOException { r.json(200, Map.of("js", js)); }

    void handle(Http.Req r) throws Exception {
        Map<String, Object> p = panel.panel();
        String mac = mac(r);
        String type = r.p("type"), action = r.p("action");
        // An unknown MAC gets a 200 plain-text "Authorization failed." here, before any type or
        // action is looked at, so even a handshake needs a MAC listed under stalker.macs.
        if (!known(p, mac)) { r.text(200, "text/plain", "Authorization failed."); return; }
        if (type.equals("stb") && action.equals("handshake")) {
            // The handshake token is a fresh random value remembered in memory only, with no
            // expiry, so it stays valid for its MAC until the process ends.
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            tokens.put(token, mac);
            js(r, Map.of("token", token, "random", Integer.toHexString(token.hashCode())));
            return;
        }
        String auth = r.header("Authorization");
        String token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (!mac.equals(tokens.get(token))) { r.text(200, "text/plain", "Authorization failed."); return; }
        int pageSize = (int) Http.num(Json.obj(p.get("stalker")).get("page_size"), 14);
        switch (type + "/" + action) {
            case "stb/get_profile": {
                Map<String, Object> prof = new LinkedHashMap<>();
                // The profile is made up from the MAC alone: the id comes from its hash, the name
                // from its last five characters, and status, blocked and timezone are fixed,
                // rather than read from any stored account.
                prof.put("id", Math.abs(mac.hashCode()) % 100000);
                prof.put("name", "STB " + mac.substring(Math.max(0, mac.length() - 5)));
                prof.put("mac", mac);
                prof.put("status", 0);
                prof.put("blocked", "0");
                prof.put("stb_type", r.p("stb_type").isEmpty() ? "MAG250" : r.p("stb_type"));
                prof.put("default_timezone", "UTC");
                js(r, prof);
                return;
            }
            case "itv/get_genres": js(r, cats(p.get("live_categories"))); return;
            case "vod/get_categories": js(r, cats(p.get("vod_categories"))); return;
            case "series/get_categories": js(r, cats(p.get("series_categories"))); return;
            case "itv/get_all_channels": {
                List<Object> all = channels(p, "*");
                js(r, Map.of("total_items", all.size(), "max_page_items", all.size(), "data", all));
                return;
            }
            case "itv/get_ordered_list": js(r, page(channels(p, r.p("genre")), r, pageSize)); return;
            case "vod/get_ordered_list": js(r, page(r.p("movie_id").isEmpty() ? movies(p, r.p("category")) : movieFile(p, r.p("movie_id")), r, pageSize)); return;
            case "series/get_ordered_list": js(r, page(seriesList(p, r), r, pageSize)); return;
            case "itv/create_link": js(r, liveLink(p, r, mac)); return;
            case "vod/create_link":
            case "series/create_link": js(r, vodLink(p, r, mac)); return;
            // Any type/action pair not handled above answers with an empty js list instead of an
            // error.
            default: js(r, List.of());
        }
    }

    private static List<Object> cats(Object list) {
        List<Object> out = new ArrayList<>();
        out.add(Map.of("id", "*", "title", "All", "alias", "*"));
        for (Object x : Json.arr(list)) {
            Map<String, Object> c = Json.obj(x);
            out.add(Map.of("id", Json.str(c.get("category_id")), "title", Json.str(c.get("category_name")), "alias", Json.str(c.get("category_name")).toLowerCase()));
        }
        return out;
    }

    private static Map<String, Object> page(List<Object> all, Http.Req r, int size) {
        int p = (int) Math.max(1, Http.num(r.p("p"), 1));
        int from = Math.min(all.size(), (p - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_items", all.size());
        m.put("max_page_items", size);
        m.put("selected_item", 0);
        m.put("cur_page", p);
        m.put("data", new ArrayList<>(all.subList(from, to)));
        return m;
    }

    private List<Object> channels(Map<String, Object> p, String genre) {
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(p.get("live"))) {
            Map<String, Object> o = Json.obj(x);
            String cat = Json.str(o.get("category_id"));
            if (!genre.isEmpty() && !genre.equals("*") && !genre.equals(cat)) continue;
            String id = Json.str(o.get("stream_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", o.get("name"));
            m.put("number", Json.str(o.get("num")));
            m.put("cmd", "ffrt http://localhost/ch/" + id);
            m.put("logo", panel.base() + "/logo/" + id + ".png");
            m.put("tv_genre_id", cat);
            m.put("xmltv_id", o.get("epg_channel_id"));
            m.put("archive", Http.num(o.get("tv_archive"), 0));
            m.put("tv_archive", Http.num(o.get("tv_archive"), 0));
            m.put("tv_archive_duration", Http.num(o.get("tv_archive_duration"), 0) * 24);
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> movie(Map<String, Object> o) {
        String id = Json.str(o.get("stream_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", o.get("name"));
        m.put("o_name", o.get("name"));
        m.put("cmd", "/media/" + id + ".mpg");
        m.put("year", o.get("year"));
        m.put("description", o.get("plot"));
        m.put("rating_imdb", o.get("rating"));
        m.put("genres_str", o.get("genre"));
        m.put("screenshot_uri", panel.base() + "/logo/" + id + ".jpg");
        m.put("category_id", Json.str(o.get("category_id")));
        m.put("is_series", 0);
        m.put("added", Json.str(o.get("added")));
        return m;
    }

    private List<Object> movies(Map<String, Object> p, String cat) {
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(p.get("vod"))) {
            Map<String, Object> o = Json.obj(x);
            if (cat.isEmpty() || cat.equals("*") || cat.equals(Json.str(o.get("category_id")))) out.add(movie(o));
        }
        return out;
    }

    /** The file lookup of one movie (movie_id=…): its one playable file. */
    private List<Object> movieFile(Map<String, Object> p, String id) {
        Map<String, Object> o = IptvPanel.byId(Json.arr(p.get("vod")), "stream_id", id);
        if (o == null) return List.of();
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", id);
        f.put("name", o.get("name"));
        f.put("cmd", "/media/file_" + id + ".mpg");
        f.put("is_file", 1);
        return List.of(f);
    }

    private static String seasonCmd(String series, long season) {
        String j = "{\"type\":\"series\",\"series_id\":" + series + ",\"season_num\":" + season + "}";
        return Base64.getEncoder().encodeToString(j.getBytes(StandardCharsets.UTF_8));
    }

    /** Series in a category; or, with movie_id, its seasons; with season_id, that season's episodes. */
    private List<Object> seriesList(Map<String, Object> p, Http.Req r) {
        List<Object> out = new ArrayList<>();
        String movieId = r.p("movie_id"), seasonId = r.p("season_id"), cat = r.p("category");
        if (movieId.isEmpty()) {
            for (Object x : Json.arr(p.get("series"))) {
                Map<String, Object> s = Json.obj(x);
                if (!cat.isEmpty() && !cat.equals("*") && !cat.equals(Json.str(s.get("category_id")))) continue;
                String id = Json.str(s.get("series_id"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", id);
                m.put("name", s.get("name"));
                m.put("year", s.get("year"));
                m.put("description", s.get("plot"));
                m.put("screenshot_uri", panel.base() + "/logo/s" + id + ".jpg");
                m.put("category_id", Json.str(s.get("category_id")));
                m.put("is_series", 1);
                m.put("cmd", "");
                out.add(m);
            }
            return out;
        }
        Map<String, Object> s = IptvPanel.byId(Json.arr(p.get("series")), "series_id", movieId.replaceAll(":.*", ""));
        if (s == null) return out;
        String sid = Json.str(s.get("series_id"));
        for (Object so : Json.arr(s.get("seasons"))) {
            Map<String, Object> season = Json.obj(so);
            long n = Http.num(season.get("season_number"), 1);
            String seasonKey = sid + ":" + n;
            List<Object> eps = Json.arr(season.get("episodes"));
            if (seasonId.isEmpty() || seasonId.equals("0")) {
                List<Object> nums = new ArrayList<>();
                for (Object e : eps) nums.add(Http.num(Json.obj(e).get("episode_num"), 0));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", seasonKey);
                m.put("name", "Season " + n);
                m.put("is_season", 1);
                m.put("series", nums);
                m.put("cmd", seasonCmd(sid, n));
                out.add(m);
            } else if (seasonId.equals(seasonKey)) {
                for (Object eo : eps) {
                    Map<String, Object> e = Json.obj(eo);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", Json.str(e.get("id")));
                    m.put("name", e.get("title"));
                    m.put("series_number", e.get("episode_num"));
                    m.put("is_episode", 1);
                    m.put("cmd", "/media/file_" + Json.str(e.get("id")) + ".mpg");
                    out.add(m);
                }
            }
        }
        return out;
    }

    private String playUrl(String script, String mac, String stream, String ext) {
        String pt = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        playTokens.add(pt);
        return panel.base() + "/play/" + script + ".php?mac=" + URLEncoder.encode(mac, StandardCharsets.UTF_8)
            + "&stream=" + stream + (ext == null ? "" : "&extension=" + ext) + "&play_token=" + pt
            + (script.equals("movie") ? "&type=movie" : "");
    }

    private Map<String, Object> liveLink(Map<String, Object> p, Http.Req r, String mac) {
        Matcher m = Pattern.compile("/ch/(\\d+)").matcher(r.p("cmd"));
        if (!m.find() || IptvPanel.byId(Json.arr(p.get("live")), "stream_id", m.group(1)) == null)
            return Map.of("id", "", "cmd", "", "error", "nothing_to_play");
        return Map.of("id", m.group(1), "cmd", "ffmpeg " + playUrl("live", mac, m.group(1), "ts"), "error", "");
    }

    private Map<String, Object> vodLink(Map<String, Object> p, Http.Req r, String mac) {
        String cmd = r.p("cmd").trim();
        Matcher m = Pattern.compile("/media/(?:file_)?(\\d+)\\.mpg$").matcher(cmd);
        String stream = null;
        if (m.find()) {
            String id = m.group(1);
            if (IptvPanel.byId(Json.arr(p.get("vod")), "stream_id", id) != null || IptvPanel.episodeExists(p, id)) stream = id;
        } else {
            try {
                Map<String, Object> j = Json.obj(Json.parse(new String(Base64.getDecoder().decode(cmd), StandardCharsets.UTF_8)));
                Map<String, Object> s = IptvPanel.byId(Json.arr(p.get("series")), "series_id", Json.str(j.get("series_id")));
                for (Object so : s == null ? List.of() : Json.arr(s.get("seasons"))) {
                    Map<String, Object> season = Json.obj(so);
                    if (Http.num(season.get("season_number"), 0) != Http.num(j.get("season_num"), -1)) continue;
                    Map<String, Object> e = IptvPanel.byId(Json.arr(season.get("episodes")), "episode_num", r.p("series"));
                    if (e != null) stream = Json.str(e.get("id"));
                }
            } catch (RuntimeException ignored) {
                // not a season cmd
            }
        }
        if (stream == null) return Map.of("id", "", "cmd", "", "error", "nothing_to_play");
        return Map.of("id", stream, "cmd", "ffmpeg " + playUrl("movie", mac, stream + ".mp4", null), "error", "");
    }

    /** /play/live.php and /play/movie.php: the links create_link handed out. */
    void play(Http.Req r) throws Exception {
        // Play tokens are never removed or bound to a stream, so any token create_link has issued
        // opens any existing stream of the matching kind, any number of times.
        if (!playTokens.contains(r.p("play_token"))) { r.text(403, "text/plain", "Bad play token"); return; }
        Map<String, Object> p = panel.panel();
        String stream = r.p("stream").replaceAll("\\..*$", "");
        if (r.path.equals("/play/live.php") && IptvPanel.byId(Json.arr(p.get("live")), "stream_id", stream) != null) {
            panel.media(r, "m3u8".equals(r.p("extension")) ? "hls/index.m3u8" : "clip.ts");
        } else if (r.path.equals("/play/movie.php")
            && (IptvPanel.byId(Json.arr(p.get("vod")), "stream_id", stream) != null || IptvPanel.episodeExists(p, stream))) {
            panel.media(r, "clip.mp4");
        } else r.text(404, "text/plain", "Not found");
    }
}
