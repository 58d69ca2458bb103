// Stands in for TMDB (api.themoviedb.org/3: configuration, search movie/tv/person, movie and tv
// details with append_to_response, tv seasons, person with combined_credits, weekly trending)
// and its image host (image.tmdb.org/t/p/SIZE/FILE answers a tiny JPEG). Data:
// data/tmdb/titles.json and the accepted keys in data/keys.json.
package stubs;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Tmdb {
    private final Path data;

    Tmdb(Path data) { this.data = data; }

    static boolean keyOk(Path data, String service, String key) throws Exception {
        for (Object k : Json.arr(Json.obj(Http.data(data.resolve("keys.json"), Map.of())).get(service)))
            if (Json.str(k).equals(key.trim())) return true;
        return false;
    }

    /**
     * Every size and file name that fits the pattern gets the same data/media/poster.jpg, unlike
     * image.tmdb.org, which serves the named image at the requested size.
     */
    void image(Http.Req r) throws Exception {
        if (!r.path.matches("^/t/p/[a-z0-9]+/[A-Za-z0-9_.-]+$")) { r.notFound(); return; }
        Http.file(r, data.resolve("media/poster.jpg"), "image/jpeg");
    }

    void api(Http.Req r) throws Exception {
        // Only the api_key query parameter is checked here, so a request that carries a bearer
        // token in the Authorization header gets 401, although TMDB accepts that token.
        if (!keyOk(data, "tmdb", r.p("api_key"))) {
            r.json(401, Map.of("status_code", 7, "status_message", "Invalid API key: You must be granted a valid key.", "success", false));
            return;
        }
        Map<String, Object> db = Json.obj(Http.data(data.resolve("tmdb/titles.json"), Map.of()));
        List<Object> titles = Json.arr(db.get("titles"));
        String p = r.path;
        Matcher m;
        if (p.equals("/3/configuration")) {
            r.json(200, Map.of("images", Map.of("base_url", "http://image.tmdb.org/t/p/", "secure_base_url", "https://image.tmdb.org/t/p/",
                "poster_sizes", List.of("w92", "w154", "w342", "w500", "original"), "backdrop_sizes", List.of("w300", "w780", "w1280", "original"),
                "profile_sizes", List.of("w45", "w185", "original")), "change_keys", List.of()));
        } else if ((m = Pattern.compile("^/3/search/(movie|tv|person)$").matcher(p)).matches()) {
            search(r, db, m.group(1));
        } else if ((m = Pattern.compile("^/3/trending/(movie|tv|all)/(day|week)$").matcher(p)).matches()) {
            // The day and week windows give the same list here, every matching title sorted by
            // popularity, while TMDB returns a different trending set for each window.
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Object t : titles) if (m.group(1).equals("all") || m.group(1).equals(Json.str(Json.obj(t).get("media_type")))) hits.add(Json.obj(t));
            hits.sort(Comparator.comparingDouble((Map<String, Object> t) -> -((Number) t.getOrDefault("popularity", 0.0)).doubleValue()));
            r.json(200, page(hits, (int) Http.num(r.p("page"), 1)));
        } else if ((m = Pattern.compile("^/3/tv/(\\d+)/season/(\\d+)$").matcher(p)).matches()) {
            Map<String, Object> t = find(titles, "tv", m.group(1));
            Map<String, Object> s = null;
            for (Object x : t == null ? List.of() : Json.arr(t.get("seasons")))
                if (Json.str(Json.obj(x).get("season_number")).equals(m.group(2))) s = Json.obj(x);
            if (s == null) { missing(r); return; }
            List<Object> eps = new ArrayList<>();
            for (Object e : Json.arr(s.get("episodes"))) {
                Map<String, Object> ep = new LinkedHashMap<>(Json.obj(e));
                ep.put("season_number", s.get("season_number"));
                ep.put("still_path", "/still_" + m.group(1) + "_" + m.group(2) + "_" + Json.str(ep.get("episode_number")) + ".jpg");
                // Every episode gets vote_average 8.0 and a still_path built from the ids, where
                // TMDB gives each episode its own values.
                ep.put("vote_average", 8.0);
                eps.add(ep);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            // Season ids are derived here, e.g. show 12 season 2 gives 2*1000+12 = 2012, whereas
            // TMDB season ids are numbers of their own.
            out.put("id", Long.parseLong(m.group(2)) * 1000 + Long.parseLong(m.group(1)));
            out.put("name", s.get("name"));
            out.put("season_number", s.get("season_number"));
            out.put("air_date", s.get("air_date"));
            out.put("episodes", eps);
            r.json(200, out);
        } else if ((m = Pattern.compile("^/3/(movie|tv)/(\\d+)$").matcher(p)).matches()) {
            Map<String, Object> t = find(titles, m.group(1), m.group(2));
            if (t == null) { missing(r); return; }
            r.json(200, details(t, titles, r.p("append_to_response")));
        } else if ((m = Pattern.compile("^/3/person/(\\d+)$").matcher(p)).matches()) {
            person(r, db, m.group(1));
        } else missing(r);
    }

    private static void missing(Http.Req r) throws Exception {
        r.json(404, Map.of("status_code", 34, "status_message", "The resource you requested could not be found.", "success", false));
    }

    private static Map<String, Object> find(List<Object> titles, String type, String id) {
        for (Object x : titles) {
            Map<String, Object> t = Json.obj(x);
            if (type.equals(Json.str(t.get("media_type"))) && id.equals(Json.str(t.get("id")))) return t;
        }
        return null;
    }

    private static Map<String, Object> page(List<? extends Object> hits, int page) {
        int size = 20;
        int from = Math.min(hits.size(), (Math.max(1, page) - 1) * size);
        List<Object> results = new ArrayList<>();
        for (Object h : hits.subList(from, Math.min(hits.size(), from + size))) results.add(brief(Json.obj(h)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", Math.max(1, page));
        m.put("results", results);
        m.put("total_pages", Math.max(1, (hits.size() + size - 1) / size));
        m.put("total_results", hits.size());
        return m;
    }

    /** The list form of a title (search and trending results). */
    static Map<String, Object> brief(Map<String, Object> t) {
        if (!t.containsKey("media_type")) return t;
        boolean tv = "tv".equals(t.get("media_type"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.get("id"));
        m.put("media_type", t.get("media_type"));
        for (String k : tv ? List.of("name", "original_name", "first_air_date", "origin_country") : List.of("title", "original_title", "release_date"))
            m.put(k, t.get(k));
        for (String k : List.of("overview", "poster_path", "backdrop_path", "vote_average", "vote_count", "popularity")) m.put(k, t.get(k));
        List<Object> ids = new ArrayList<>();
        for (Object g : Json.arr(t.get("genres"))) ids.add(Json.obj(g).get("id"));
        m.put("genre_ids", ids);
        // original_language is always en and adult always false in the list form here, whereas
        // TMDB reports each title's own values.
        m.put("original_language", "en");
        m.put("adult", false);
        return m;
    }

    private void search(Http.Req r, Map<String, Object> db, String type) throws Exception {
        String q = norm(r.p("query"));
        String year = r.p("year").isEmpty() ? r.p("primary_release_year").isEmpty() ? r.p("first_air_date_year") : r.p("primary_release_year") : r.p("year");
        List<Object> hits = new ArrayList<>();
        if (type.equals("person")) {
            for (Object x : Json.arr(db.get("people"))) {
                Map<String, Object> pp = Json.obj(x);
                if (!q.isEmpty() && norm(Json.str(pp.get("name"))).contains(q))
                    hits.add(Map.of("id", pp.get("id"), "name", pp.get("name"), "known_for_department", pp.get("known_for_department"),
                        "profile_path", "/p" + Json.str(pp.get("id")) + ".jpg", "popularity", pp.get("popularity")));
            }
        } else {
            for (Object x : Json.arr(db.get("titles"))) {
                Map<String, Object> t = Json.obj(x);
                if (!type.equals(t.get("media_type"))) continue;
                String name = Json.str(t.get(type.equals("tv") ? "name" : "title"));
                String date = Json.str(t.get(type.equals("tv") ? "first_air_date" : "release_date"));
                if (q.isEmpty() || !norm(name).contains(q)) continue;
                if (!year.isEmpty() && !date.startsWith(year)) continue;
                hits.add(t);
            }
        }
        r.json(200, page(hits, (int) Http.num(r.p("page"), 1)));
    }

    private static String norm(String s) { return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim(); }

    private static Map<String, Object> details(Map<String, Object> t, List<Object> titles, String append) {
        boolean tv = "tv".equals(t.get("media_type"));
        Map<String, Object> m = new LinkedHashMap<>(t);
        m.remove("media_type");
        m.remove("certification");
        m.remove("cast");
        m.remove("crew");
        m.remove("recommendations");
        Object vids = m.remove("videos");
        if (tv) {
            List<Object> seasons = new ArrayList<>();
            for (Object x : Json.arr(t.get("seasons"))) {
                Map<String, Object> s = Json.obj(x);
                seasons.add(Map.of("season_number", s.get("season_number"), "name", s.get("name"), "air_date", s.get("air_date"),
                    "episode_count", Json.arr(s.get("episodes")).size(), "poster_path", "/s" + Json.str(t.get("id")) + "_" + Json.str(s.get("season_number")) + ".jpg"));
            }
            m.put("seasons", seasons);
            m.put("number_of_seasons", seasons.size());
            int eps = 0;
            for (Object x : Json.arr(t.get("seasons"))) eps += Json.arr(Json.obj(x).get("episodes")).size();
            m.put("number_of_episodes", eps);
        }
        for (String part : append.split(",")) {
            switch (part.trim()) {
                // external_ids carries only imdb_id here, while TMDB also lists other ids such as
                // tvdb_id.
                case "external_ids": m.put("external_ids", Map.of("imdb_id", Json.str(t.get("imdb_id")))); break;
                case "videos": m.put("videos", Map.of("results", vids == null ? List.of() : vids)); break;
                case "credits": {
                    List<Object> cast = new ArrayList<>();
                    int order = 0;
                    for (Object c : Json.arr(t.get("cast"))) {
                        Map<String, Object> cm = new LinkedHashMap<>(Json.obj(c));
                        cm.put("order", order++);
                        cm.put("profile_path", "/p" + Json.str(cm.get("id")) + ".jpg");
                        cast.add(cm);
                    }
                    m.put("credits", Map.of("cast", cast, "crew", Json.arr(t.get("crew"))));
                    break;
                }
                case "recommendations":
                // similar gives the same list as recommendations here, while TMDB builds the two
                // lists separately.
                case "similar": {
                    List<Object> recs = new ArrayList<>();
                    for (Object id : Json.arr(t.get("recommendations")))
                        for (Object x : titles) if (Json.str(Json.obj(x).get("id")).equals(Json.str(id))) recs.add(brief(Json.obj(x)));
                    m.put(part.trim(), Map.of("page", 1, "results", recs, "total_pages", 1, "total_results", recs.size()));
                    break;
                }
                case "release_dates": {
                    List<Object> res = new ArrayList<>();
                    Json.obj(t.get("certification")).forEach((c, v) -> res.add(Map.of("iso_3166_1", c,
                        "release_dates", List.of(Map.of("certification", v, "type", 3, "release_date", Json.str(t.get("release_date")) + "T00:00:00.000Z")))));
                    m.put("release_dates", Map.of("results", res));
                    break;
                }
                case "content_ratings": {
                    List<Object> res = new ArrayList<>();
                    Json.obj(t.get("certification")).forEach((c, v) -> res.add(Map.of("iso_3166_1", c, "rating", v)));
                    m.put("content_ratings", Map.of("results", res));
                    break;
                }
                default:
            }
        }
        return m;
    }

    /** A person, with combined_credits gathered from every title that names them. */
    private void person(Http.Req r, Map<String, Object> db, String id) throws Exception {
        Map<String, Object> p = null;
        for (Object x : Json.arr(db.get("people"))) if (Json.str(Json.obj(x).get("id")).equals(id)) p = Json.obj(x);
        if (p == null) { missing(r); return; }
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.put("profile_path", "/p" + id + ".jpg");
        if (r.p("append_to_response").contains("combined_credits")) {
            List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
            for (Object x : Json.arr(db.get("titles"))) {
                Map<String, Object> t = Json.obj(x);
                for (Object c : Json.arr(t.get("cast"))) if (Json.str(Json.obj(c).get("id")).equals(id)) {
                    Map<String, Object> b = new LinkedHashMap<>(brief(t));
                    b.put("character", Json.obj(c).get("character"));
                    cast.add(b);
                }
                for (Object c : Json.arr(t.get("crew"))) if (Json.str(Json.obj(c).get("id")).equals(id)) {
                    Map<String, Object> b = new LinkedHashMap<>(brief(t));
                    b.put("job", Json.obj(c).get("job"));
                    crew.add(b);
                }
            }
            out.put("combined_credits", Map.of("cast", cast, "crew", crew));
        }
        r.json(200, out);
    }
}
