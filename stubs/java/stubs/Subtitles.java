// Stands in for OpenSubtitles (api.opensubtitles.com/api/v1: subtitles search, download with a
// link) and SubDL (api.subdl.com/api/v1/subtitles search, dl.subdl.com/subtitle/*.zip downloads
// as a zip made from the .srt), with their key checks. Data: data/subs/index.json, the .srt
// files beside it and data/keys.json.
package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Subtitles {
    private final Path data;

    Subtitles(Path data) { this.data = data; }

    private List<Object> index() throws Exception {
        return Json.arr(Json.obj(Http.data(data.resolve("subs/index.json"), Map.of())).get("subtitles"));
    }

    private static boolean langOk(String wanted, Map<String, Object> s) {
        if (wanted.isEmpty()) return true;
        for (String l : wanted.split(",")) if (l.trim().equalsIgnoreCase(Json.str(s.get("language")))) return true;
        return false;
    }

    private static boolean matches(Map<String, String> q, Map<String, Object> s) {
        if (!q.getOrDefault("tmdb_id", "").isEmpty() && !q.get("tmdb_id").equals(Json.str(s.get("tmdb_id")))) return false;
        if (!q.getOrDefault("parent_tmdb_id", "").isEmpty() && !q.get("parent_tmdb_id").equals(Json.str(s.get("parent_tmdb_id")))) return false;
        if (!q.getOrDefault("season_number", "").isEmpty() && !q.get("season_number").equals(Json.str(s.get("season")))) return false;
        if (!q.getOrDefault("episode_number", "").isEmpty() && !q.get("episode_number").equals(Json.str(s.get("episode")))) return false;
        String text = q.getOrDefault("query", q.getOrDefault("film_name", "")).toLowerCase().replaceAll("[^a-z0-9]+", "");
        return text.isEmpty() || Json.str(s.get("release")).toLowerCase().replaceAll("[^a-z0-9]+", "").contains(text);
    }

    void openSubtitles(Http.Req r) throws Exception {
        boolean keyOk = Tmdb.keyOk(data, "opensubtitles", r.header("Api-Key"));
        if (r.path.startsWith("/download/")) {
            Matcher m = Pattern.compile("^/download/(\\d+)/.*$").matcher(r.path);
            Map<String, Object> s = m.matches() ? IptvPanel.byId(index(), "file_id", m.group(1)) : null;
            if (s == null) { r.notFound(); return; }
            Http.file(r, data.resolve("subs").resolve(Json.str(s.get("file"))), "application/x-subrip");
            return;
        }
        if (!keyOk) { r.json(403, Map.of("message", "You cannot consume this service")); return; }
        if (r.path.equals("/api/v1/subtitles")) {
            if (r.q.getOrDefault("tmdb_id", "").isEmpty() && r.q.getOrDefault("parent_tmdb_id", "").isEmpty() && r.p("query").isEmpty()) {
                r.json(400, Map.of("errors", List.of("query, tmdb_id or parent_tmdb_id required"), "status", 400));
                return;
            }
            List<Object> hits = new ArrayList<>();
            for (Object x : index()) {
                Map<String, Object> s = Json.obj(x);
                if (!langOk(r.p("languages"), s) || !matches(r.q, s)) continue;
                Map<String, Object> attrs = new LinkedHashMap<>();
                attrs.put("language", s.get("language"));
                attrs.put("release", s.get("release"));
                attrs.put("hearing_impaired", s.get("hearing_impaired"));
                attrs.put("download_count", s.get("download_count"));
                // machine_translated and ai_translated are always false in this stub, while
                // OpenSubtitles reports them per subtitle.
                attrs.put("machine_translated", false);
                attrs.put("ai_translated", false);
                attrs.put("files", List.of(Map.of("file_id", s.get("file_id"), "file_name", Json.str(s.get("release")) + ".srt")));
                hits.add(Map.of("id", Json.str(s.get("file_id")), "type", "subtitle", "attributes", attrs));
            }
            r.json(200, Map.of("total_count", hits.size(), "total_pages", 1, "page", 1, "per_page", 50, "data", hits));
        } else if (r.path.equals("/api/v1/download") && r.method.equals("POST")) {
            String id = Json.str(r.json().get("file_id"));
            Map<String, Object> s = IptvPanel.byId(index(), "file_id", id);
            if (s == null) { r.json(400, Map.of("message", "Invalid file_id", "status", 400)); return; }
            String name = Json.str(s.get("release")) + ".srt";
            // The link points back at api.opensubtitles.com and the quota fields never change
            // (remaining is always 99), unlike OpenSubtitles, which hands out a temporary link and
            // counts the remaining downloads down.
            r.json(200, Map.of("link", "https://api.opensubtitles.com/download/" + id + "/" + name, "file_name", name,
                "requests", 1, "remaining", 99, "message", "Your quota will be renewed in 23 hours"));
        } else r.notFound();
    }

    void subdl(Http.Req r) throws Exception {
        if (!r.path.equals("/api/v1/subtitles")) { r.notFound(); return; }
        if (!Tmdb.keyOk(data, "subdl", r.p("api_key"))) { r.json(200, Map.of("status", false, "error", "Invalid api_key")); return; }
        List<Object> subs = new ArrayList<>();
        for (Object x : index()) {
            Map<String, Object> s = Json.obj(x);
            Map<String, String> q = new LinkedHashMap<>(r.q);
            if (r.p("type").equals("tv") && q.containsKey("tmdb_id")) q.put("parent_tmdb_id", q.remove("tmdb_id"));
            if (!langOk(r.p("languages"), s) || !matches(q, s)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("release_name", s.get("release"));
            m.put("name", "SUBDL::" + s.get("release"));
            // Any language other than de is named English in this stub, whereas SubDL gives each
            // subtitle its own language name.
            m.put("lang", Json.str(s.get("language")).equals("de") ? "German" : "English");
            m.put("language", Json.str(s.get("language")).toUpperCase());
            m.put("hi", s.get("hearing_impaired"));
            m.put("url", "/subtitle/" + Json.str(s.get("file_id")) + "-" + Json.str(s.get("file_id")) + ".zip");
            if (s.containsKey("season")) { m.put("season", s.get("season")); m.put("episode", s.get("episode")); }
            subs.add(m);
        }
        if (subs.isEmpty()) { r.json(200, Map.of("status", false, "error", "Can't find subtitle for this query")); return; }
        // results is always an empty list here, while SubDL fills it with the matched titles.
        r.json(200, Map.of("status", true, "results", List.of(), "subtitles", subs));
    }

    void subdlDownload(Http.Req r) throws Exception {
        Matcher m = Pattern.compile("^/subtitle/(\\d+)-\\d+\\.zip$").matcher(r.path);
        Map<String, Object> s = m.matches() ? IptvPanel.byId(index(), "file_id", m.group(1)) : null;
        if (s == null) { r.notFound(); return; }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry(Json.str(s.get("release")) + "." + Json.str(s.get("language")) + ".srt"));
            z.write(Files.readAllBytes(data.resolve("subs").resolve(Json.str(s.get("file")))));
            z.closeEntry();
        }
        r.send(200, "application/zip", bo.toByteArray(), null);
    }
}
