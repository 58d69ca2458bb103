// Stands in for OMDb (www.omdbapi.com): lookup by IMDb id (i=, with Season= for a season's
// episodes) and by title (t=, type=, y=), with the key check. Data: the titles of
// data/tmdb/titles.json (their imdb_id, ratings and seasons) and data/keys.json.
package stubs;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Omdb {
    private final Path data;

    Omdb(Path data) { this.data = data; }

    void handle(Http.Req r) throws Exception {
        if (!Tmdb.keyOk(data, "omdb", r.p("apikey"))) { r.json(401, Map.of("Response", "False", "Error", "Invalid API key!")); return; }
        List<Object> titles = Json.arr(Json.obj(Http.data(data.resolve("tmdb/titles.json"), Map.of())).get("titles"));
        Map<String, Object> t = null;
        for (Object x : titles) {
            Map<String, Object> o = Json.obj(x);
            boolean tv = "tv".equals(o.get("media_type"));
            if (!r.p("i").isEmpty()) {
                if (r.p("i").equals(Json.str(o.get("imdb_id")))) t = o;
            } else if (!r.p("t").isEmpty()) {
                String name = Json.str(o.get(tv ? "name" : "title"));
                String date = Json.str(o.get(tv ? "first_air_date" : "release_date"));
                String type = r.p("type");
                if (name.equalsIgnoreCase(r.p("t").trim()) && (type.isEmpty() || type.equals(tv ? "series" : "movie"))
                    && (r.p("y").isEmpty() || date.startsWith(r.p("y")))) t = o;
            }
            if (t != null) break;
        }
        if (t == null) { r.json(200, Map.of("Response", "False", "Error", r.p("i").isEmpty() ? "Movie not found!" : "Incorrect IMDb ID.")); return; }
        boolean tv = "tv".equals(t.get("media_type"));
        String title = Json.str(t.get(tv ? "name" : "title"));
        if (!r.p("Season").isEmpty()) {
            Map<String, Object> season = null;
            for (Object s : Json.arr(t.get("seasons"))) if (Json.str(Json.obj(s).get("season_number")).equals(r.p("Season"))) season = Json.obj(s);
            if (season == null) { r.json(200, Map.of("Response", "False", "Error", "Series or season not found!")); return; }
            List<Object> eps = new ArrayList<>();
            for (Object e : Json.arr(season.get("episodes"))) {
                Map<String, Object> ep = Json.obj(e);
                // Every episode gets the fixed imdbRating "8.5" and an imdbID built as series id +
                // "s" + season + "e" + episode, for example "tt1s1e3", where OMDb returns each
                // episode's own rating and real IMDb id.
                eps.add(Map.of("Title", ep.get("name"), "Released", Json.str(ep.get("air_date")), "Episode", Json.str(ep.get("episode_number")),
                    "imdbRating", "8.5", "imdbID", Json.str(t.get("imdb_id")) + "s" + r.p("Season") + "e" + Json.str(ep.get("episode_number"))));
            }
            r.json(200, Map.of("Title", title, "Season", r.p("Season"), "totalSeasons", Integer.toString(Json.arr(t.get("seasons")).size()),
                "Episodes", eps, "Response", "True"));
            return;
        }
        double vote = ((Number) t.getOrDefault("vote_average", 0.0)).doubleValue();
        String date = Json.str(t.get(tv ? "first_air_date" : "release_date"));
        List<String> genres = new ArrayList<>();
        for (Object g : Json.arr(t.get("genres"))) genres.add(Json.str(Json.obj(g).get("name")));
        Object runtime = tv ? Json.arr(t.get("episode_run_time")).stream().findFirst().orElse(0) : t.get("runtime");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Title", title);
        m.put("Year", date.length() >= 4 ? date.substring(0, 4) + (tv ? "–" : "") : "N/A");
        m.put("Rated", Json.str(Json.obj(t.get("certification")).getOrDefault("US", "N/A")));
        m.put("Released", date);
        m.put("Runtime", Json.str(runtime) + " min");
        m.put("Genre", String.join(", ", genres));
        m.put("Plot", t.get("overview"));
        // Both ratings come from the one vote_average, so 7.46 gives "7.5/10" and "75/100"; OMDb
        // takes its Metacritic figure from Metacritic, not from the IMDb score.
        m.put("Ratings", List.of(Map.of("Source", "Internet Movie Database", "Value", String.format("%.1f/10", vote)),
            Map.of("Source", "Metacritic", "Value", Math.round(vote * 10) + "/100")));
        m.put("Metascore", Long.toString(Math.round(vote * 10)));
        m.put("imdbRating", String.format("%.1f", vote));
        m.put("imdbVotes", String.format("%,d", Http.num(t.get("vote_count"), 0)));
        m.put("imdbID", t.get("imdb_id"));
        m.put("Type", tv ? "series" : "movie");
        if (tv) m.put("totalSeasons", Integer.toString(Json.arr(t.get("seasons")).size()));
        m.put("Response", "True");
        r.json(200, m);
    }
}
