// Stands in for ESPN's public JSON API (site.api.espn.com and site.web.api.espn.com):
// scoreboard (by dates=YYYYMMDD), summary?event=, standings (computed from the finished games),
// teams, team detail with schedule/roster/statistics, news, statistics (leaders) and athletes,
// plus the cricket header scoreboard. Data: data/espn/leagues.json (game times relative to now).
package stubs;

import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Espn {
    private final Path data;

    Espn(Path data) { this.data = data; }

    private static final Pattern SITE = Pattern.compile("^/apis/site/v2/sports/([a-z0-9_-]+/[a-z0-9._-]+)/(scoreboard|summary|teams|news|statistics)(?:/(\\w+)(?:/(schedule|roster|statistics))?)?$");
    private static final Pattern STANDINGS = Pattern.compile("^/apis/v2/sports/([a-z0-9_-]+/[a-z0-9._-]+)/standings$");
    private static final Pattern ATHLETE = Pattern.compile("^/apis/common/v3/sports/([a-z0-9_-]+/[a-z0-9._-]+)/athletes/(\\w+)$");

    void handle(Http.Req r) throws Exception {
        Map<String, Object> all = Json.obj(Http.data(data.resolve("espn/leagues.json"), Map.of()));
        Matcher m;
        if (r.path.equals("/apis/v2/scoreboard/header")) {
            Map<String, Object> lg = Json.obj(all.get(r.p("sport") + "/header"));
            r.json(200, Map.of("sports", List.of(Map.of("slug", r.p("sport"), "leagues", lg.isEmpty() ? List.of() : List.of(Map.of("name", Json.str(lg.get("name")), "events", events(lg, null)))))));
            return;
        }
        if ((m = STANDINGS.matcher(r.path)).matches()) {
            Map<String, Object> lg = Json.obj(all.get(m.group(1)));
            if (lg.isEmpty()) { r.json(404, Map.of("code", 404, "message", "league not found")); return; }
            r.json(200, standings(lg, m.group(1)));
            return;
        }
        if ((m = ATHLETE.matcher(r.path)).matches()) {
            Map<String, Object> lg = Json.obj(all.get(m.group(1)));
            Map<String, Object> a = IptvPanel.byId(Json.arr(lg.get("athletes")), "id", m.group(2));
            if (a == null) { r.json(404, Map.of("code", 404, "message", "athlete not found")); return; }
            r.json(200, athlete(lg, a));
            return;
        }
        if (!(m = SITE.matcher(r.path)).matches()) { r.json(404, Map.of("code", 404, "message", "not found")); return; }
        Map<String, Object> lg = Json.obj(all.get(m.group(1)));
        if (lg.isEmpty()) { r.json(400, Map.of("code", 400, "message", "Failed to get league config")); return; }
        String what = m.group(2), id = m.group(3), sub = m.group(4);
        switch (what) {
            case "scoreboard": {
                String dates = r.p("dates");
                // With no dates parameter this stub returns every game in the league's data,
                // whatever its day; ESPN instead answers with its current scoreboard day only.
                r.json(200, Map.of("leagues", List.of(leagueInfo(lg, m.group(1))), "events", events(lg, dates.isEmpty() ? null : dates)));
                return;
            }
            case "summary": {
                Map<String, Object> g = IptvPanel.byId(Json.arr(lg.get("games")), "id", r.p("event"));
                if (g == null) { r.json(404, Map.of("code", 404, "message", "event not found")); return; }
                r.json(200, summary(lg, g));
                return;
            }
            case "news": {
                List<Object> arts = new ArrayList<>();
                int n = 0;
                for (Object x : Json.arr(lg.get("news"))) {
                    Map<String, Object> a = Json.obj(x);
                    n++;
                    arts.add(Map.of("headline", a.get("headline"), "description", a.get("description"), "published", a.get("published"), "type", "Story",
                        "images", List.of(Map.of("url", "https://image.tmdb.org/t/p/w342/news" + n + ".jpg")),
                        "links", Map.of("web", Map.of("href", "https://www.espn.com/story/_/id/" + (4000000 + n)))));
                }
                r.json(200, Map.of("header", Json.str(lg.get("name")) + " News", "articles", arts));
                return;
            }
            case "statistics": r.json(200, leaders(lg)); return;
            default: {
                if (id == null) {
                    List<Object> teams = new ArrayList<>();
                    int limit = (int) Http.num(r.p("limit"), 1000);
                    for (Object t : Json.arr(lg.get("teams"))) if (teams.size() < limit) teams.add(Map.of("team", team(Json.obj(t))));
                    r.json(200, Map.of("sports", List.of(Map.of("leagues", List.of(Map.of("name", lg.get("name"), "abbreviation", lg.get("abbreviation"), "teams", teams))))));
                    return;
                }
                Map<String, Object> t = IptvPanel.byId(Json.arr(lg.get("teams")), "id", id);
                if (t == null) { r.json(404, Map.of("code", 404, "message", "team not found")); return; }
                if (sub == null) r.json(200, Map.of("team", teamDetail(lg, t, m.group(1))));
                else if (sub.equals("schedule")) r.json(200, schedule(lg, t, r.p("fixture").equals("true")));
                else if (sub.equals("roster")) r.json(200, roster(lg, t));
                else r.json(200, teamStats(lg, t));
            }
        }
    }

    private static Map<String, Object> leagueInfo(Map<String, Object> lg, String path) {
        // The league id here is the absolute hash of the sport/league path modulo 1000, so it only
        // stays stable while the path string does; ESPN gives each league its own fixed id
        // instead.
        return Map.of("id", Integer.toString(Math.abs(path.hashCode()) % 1000), "name", lg.get("name"), "abbreviation", lg.get("abbreviation"),
            "slug", path.substring(path.indexOf('/') + 1), "logos", List.of(Map.of("href", "https://image.tmdb.org/t/p/w342/league.png")));
    }

    private static Map<String, Object> team(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.get("id"));
        m.put("uid", "s:600~t:" + Json.str(t.get("id")));
        m.put("location", t.get("location"));
        m.put("name", t.get("short"));
        m.put("abbreviation", t.get("abbr"));
        m.put("displayName", t.get("name"));
        m.put("shortDisplayName", t.get("short"));
        m.put("color", t.get("color"));
        m.put("logo", "https://image.tmdb.org/t/p/w342/team" + Json.str(t.get("id")) + ".png");
        m.put("logos", List.of(Map.of("href", "https://image.tmdb.org/t/p/w342/team" + Json.str(t.get("id")) + ".png")));
        return m;
    }

    private static String iso(long t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(t));
    }

    private static Map<String, Object> status(Map<String, Object> g) {
        String state = Json.str(g.get("state"));
        long start = Http.num(g.get("start"), 0);
        String detail = switch (state) {
            case "in" -> Json.str(g.get("clock"));
            case "post" -> "FT";
            default -> DateTimeFormatter.ofPattern("EEE, MMMM d 'at' h:mm a 'UTC'").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(start));
        };
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", state.equals("in") ? "2" : state.equals("post") ? "3" : "1");
        type.put("name", state.equals("in") ? "STATUS_IN_PROGRESS" : state.equals("post") ? "STATUS_FINAL" : "STATUS_SCHEDULED");
        type.put("state", state);
        type.put("completed", state.equals("post"));
        type.put("description", state.equals("in") ? "In Progress" : state.equals("post") ? "Final" : "Scheduled");
        type.put("detail", detail);
        type.put("shortDetail", detail);
        // In this stub clock is always 0 and only displayClock carries the game's clock text,
        // while ESPN reports the elapsed clock as a number of seconds in clock.
        return Map.of("clock", 0, "displayClock", Json.str(g.get("clock")), "period", Http.num(g.get("period"), 0), "type", type);
    }

    private static Map<String, Object> competitor(Map<String, Object> lg, Map<String, Object> g, String side) {
        Map<String, Object> t = IptvPanel.byId(Json.arr(lg.get("teams")), "id", Json.str(g.get(side)));
        String state = Json.str(g.get("state"));
        long mine = Http.num(g.get(side + "_score"), 0), theirs = Http.num(g.get((side.equals("home") ? "away" : "home") + "_score"), 0);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", Json.str(g.get(side)));
        c.put("homeAway", side);
        c.put("order", side.equals("home") ? 0 : 1);
        c.put("winner", state.equals("post") && mine > theirs);
        c.put("score", state.equals("pre") ? "" : Long.toString(mine));
        c.put("team", t == null ? Map.of() : team(t));
        int[] rec = record(lg, Json.str(g.get(side)));
        c.put("records", List.of(Map.of("name", "All Splits", "type", "total", "summary", rec[0] + "-" + rec[1] + "-" + rec[2])));
        return c;
    }

    /** Scoreboard events; [dates] (YYYYMMDD, UTC) keeps that day's games only. */
    private static List<Object> events(Map<String, Object> lg, String dates) {
        List<Object> out = new ArrayList<>();
        for (Object x : Json.arr(lg.get("games"))) {
            Map<String, Object> g = Json.obj(x);
            long start = Http.num(g.get("start"), 0);
            String day = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(start));
            if (dates != null && !dates.equals(day)) continue;
            out.add(event(lg, g));
        }
        return out;
    }

    private static Map<String, Object> event(Map<String, Object> lg, Map<String, Object> g) {
        Map<String, Object> home = competitor(lg, g, "home"), away = competitor(lg, g, "away");
        String hn = Json.str(Json.obj(home.get("team")).get("displayName")), an = Json.str(Json.obj(away.get("team")).get("displayName"));
        Map<String, Object> comp = new LinkedHashMap<>();
        comp.put("id", g.get("id"));
        comp.put("date", iso(Http.num(g.get("start"), 0)));
        comp.put("venue", Map.of("fullName", Json.str(g.get("venue"))));
        comp.put("competitors", List.of(home, away));
        comp.put("status", status(g));
        comp.put("broadcasts", g.containsKey("broadcast") ? List.of(Map.of("market", "national", "names", List.of(g.get("broadcast")))) : List.of());
        comp.put("notes", List.of());
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", g.get("id"));
        e.put("date", comp.get("date"));
        e.put("name", an + " at " + hn);
        e.put("shortName", away.get("team") instanceof Map<?, ?> at ? at.get("abbreviation") + " @ " + Json.obj(home.get("team")).get("abbreviation") : "");
        e.put("competitions", List.of(comp));
        e.put("status", status(g));
        return e;
    }

    private Map<String, Object> summary(Map<String, Object> lg, Map<String, Object> g) {
        Map<String, Object> ev = event(lg, g);
        List<Object> keyEvents = new ArrayList<>();
        int n = 0;
        for (Object x : Json.arr(g.get("key_events"))) {
            Map<String, Object> k = Json.obj(x);
            Map<String, Object> t = IptvPanel.byId(Json.arr(lg.get("teams")), "id", Json.str(k.get("team")));
            keyEvents.add(Map.of("id", Json.str(g.get("id")) + "-" + (++n), "type", Map.of("text", k.get("type"), "type", Json.str(k.get("type")).toLowerCase()),
                "text", k.get("text"), "clock", Map.of("displayValue", k.get("clock")), "scoringPlay", "Goal".equals(k.get("type")),
                "team", t == null ? Map.of() : team(t)));
        }
        List<Object> boxTeams = new ArrayList<>();
        for (String side : List.of("home", "away")) {
            Map<String, Object> t = IptvPanel.byId(Json.arr(lg.get("teams")), "id", Json.str(g.get(side)));
            if (t != null) boxTeams.add(Map.of("team", team(t), "homeAway", side,
                "statistics", List.of(Map.of("name", "score", "label", "Score", "displayValue", Json.str(g.get(side + "_score"))))));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("header", Map.of("id", g.get("id"), "competitions", ev.get("competitions"), "league", Map.of("name", lg.get("name"), "abbreviation", lg.get("abbreviation"))));
        out.put("boxscore", Map.of("teams", boxTeams));
        out.put("gameInfo", Map.of("venue", Map.of("fullName", Json.str(g.get("venue")))));
        out.put("keyEvents", keyEvents);
        // Commentary and rosters are always empty lists in this stub, unlike ESPN, which fills
        // them for games it covers.
        out.put("commentary", List.of());
        out.put("rosters", List.of());
        return out;
    }

    /** wins, draws, losses, goals for, goals against of one team from the finished games. */
    private static int[] record(Map<String, Object> lg, String teamId) {
        int[] r = new int[5];
        for (Object x : Json.arr(lg.get("games"))) {
            Map<String, Object> g = Json.obj(x);
            if (!"post".equals(g.get("state"))) continue;
            String side = teamId.equals(Json.str(g.get("home"))) ? "home" : teamId.equals(Json.str(g.get("away"))) ? "away" : null;
            if (side == null) continue;
            long mine = Http.num(g.get(side + "_score"), 0), theirs = Http.num(g.get((side.equals("home") ? "away" : "home") + "_score"), 0);
            r[mine > theirs ? 0 : mine == theirs ? 1 : 2]++;
            r[3] += (int) mine;
            r[4] += (int) theirs;
        }
        return r;
    }

    private static Map<String, Object> stat(String name, String abbr, double v) {
        return Map.of("name", name, "abbreviation", abbr, "type", name.toLowerCase(), "value", v,
            "displayValue", v == Math.rint(v) ? Long.toString((long) v) : String.format("%.3f", v));
    }

    private static Map<String, Object> standings(Map<String, Object> lg, String path) {
        boolean soccer = path.startsWith("soccer/");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object x : Json.arr(lg.get("teams"))) {
            Map<String, Object> t = Json.obj(x);
            int[] r = record(lg, Json.str(t.get("id")));
            int gp = r[0] + r[1] + r[2];
            List<Object> stats = new ArrayList<>();
            stats.add(stat("gamesPlayed", "GP", gp));
            stats.add(stat("wins", "W", r[0]));
            if (soccer) stats.add(stat("ties", "D", r[1]));
            stats.add(stat("losses", "L", r[2]));
            stats.add(stat("pointDifferential", "GD", r[3] - r[4]));
            if (soccer) stats.add(stat("points", "P", r[0] * 3 + r[1]));
            else stats.add(stat("winPercent", "PCT", gp == 0 ? 0 : (double) r[0] / gp));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("team", team(t));
            row.put("stats", stats);
            row.put("_sort", soccer ? (r[0] * 3 + r[1]) * 1000 + (r[3] - r[4]) : (gp == 0 ? 0 : r[0] * 1000 / gp));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> -Http.num(m.get("_sort"), 0)));
        List<Object> entries = new ArrayList<>();
        int seed = 0;
        for (Map<String, Object> row : rows) {
            row.remove("_sort");
            List<Object> stats = new ArrayList<>(Json.arr(row.get("stats")));
            stats.add(stat("playoffSeed", "SEED", ++seed));
            row.put("stats", stats);
            entries.add(row);
        }
        return Map.of("name", lg.get("name"), "abbreviation", lg.get("abbreviation"),
            "children", List.of(Map.of("name", lg.get("name"), "abbreviation", lg.get("abbreviation"), "standings", Map.of("entries", entries))));
    }

    private static Map<String, Object> teamDetail(Map<String, Object> lg, Map<String, Object> t, String path) {
        Map<String, Object> m = new LinkedHashMap<>(team(t));
        int[] r = record(lg, Json.str(t.get("id")));
        m.put("record", Map.of("items", List.of(Map.of("type", "total", "summary", r[0] + "-" + r[1] + "-" + r[2],
            "stats", List.of(stat("wins", "W", r[0]), stat("ties", "D", r[1]), stat("losses", "L", r[2]), stat("pointsFor", "PF", r[3]), stat("pointsAgainst", "PA", r[4]))))));
        m.put("standingSummary", (r[0] * 3 + r[1]) + " pts in " + lg.get("name"));
        m.put("franchise", Map.of("venue", Map.of("fullName", Json.str(t.get("location")))));
        return m;
    }

    private static Map<String, Object> schedule(Map<String, Object> lg, Map<String, Object> t, boolean fixtures) {
        List<Object> evs = new ArrayList<>();
        String id = Json.str(t.get("id"));
        for (Object x : Json.arr(lg.get("games"))) {
            Map<String, Object> g = Json.obj(x);
            if (!id.equals(Json.str(g.get("home"))) && !id.equals(Json.str(g.get("away")))) continue;
            if (fixtures != "pre".equals(g.get("state"))) continue;
            evs.add(event(lg, g));
        }
        return Map.of("team", team(t), "events", evs);
    }

    private static Map<String, Object> roster(Map<String, Object> lg, Map<String, Object> t) {
        List<Object> ath = new ArrayList<>();
        for (Object x : Json.arr(lg.get("athletes"))) {
            Map<String, Object> a = Json.obj(x);
            if (!Json.str(a.get("team")).equals(Json.str(t.get("id")))) continue;
            String[] parts = Json.str(a.get("name")).split(" ", 2);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.get("id"));
            m.put("firstName", parts[0]);
            m.put("lastName", parts.length > 1 ? parts[1] : "");
            m.put("fullName", a.get("name"));
            m.put("displayName", a.get("name"));
            m.put("jersey", a.get("jersey"));
            m.put("age", a.get("age"));
            m.put("citizenship", a.get("citizenship"));
            m.put("displayHeight", a.get("height"));
            m.put("displayWeight", a.get("weight"));
            m.put("position", Map.of("displayName", Json.str(a.get("position")), "abbreviation", Json.str(a.get("position")).substring(0, 1)));
            m.put("headshot", Map.of("href", "https://image.tmdb.org/t/p/w342/athlete" + Json.str(a.get("id")) + ".png"));
            ath.add(m);
        }
        return Map.of("team", team(t), "athletes", ath, "coach", List.of());
    }

    private static Map<String, Object> teamStats(Map<String, Object> lg, Map<String, Object> t) {
        int[] r = record(lg, Json.str(t.get("id")));
        return Map.of("team", team(t), "results", Map.of("stats", Map.of("categories", List.of(Map.of("name", "general", "displayName", "General",
            "stats", List.of(stat("wins", "W", r[0]), stat("ties", "D", r[1]), stat("losses", "L", r[2]), stat("pointsFor", "PF", r[3]), stat("pointsAgainst", "PA", r[4])))))));
    }

    /** League leaders per statistic, best first, from the athletes' stats. */
    private static Map<String, Object> leaders(Map<String, Object> lg) {
        Map<String, List<Map<String, Object>>> byStat = new LinkedHashMap<>();
        for (Object x : Json.arr(lg.get("athletes"))) {
            Map<String, Object> a = Json.obj(x);
            Json.obj(a.get("stats")).forEach((k, v) -> byStat.computeIfAbsent(k, q -> new ArrayList<>()).add(a));
        }
        List<Object> cats = new ArrayList<>();
        byStat.forEach((stat, list) -> {
            list.sort(Comparator.comparingDouble((Map<String, Object> a) -> -((Number) Json.obj(a.get("stats")).get(stat)).doubleValue()));
            List<Object> leaders = new ArrayList<>();
            for (Map<String, Object> a : list) {
                double v = ((Number) Json.obj(a.get("stats")).get(stat)).doubleValue();
                Map<String, Object> t = IptvPanel.byId(Json.arr(lg.get("teams")), "id", Json.str(a.get("team")));
                leaders.add(Map.of("displayValue", v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v), "value", v,
                    "athlete", Map.of("id", a.get("id"), "displayName", a.get("name"), "team", t == null ? Map.of() : team(t))));
            }
            String label = Character.toUpperCase(stat.charAt(0)) + stat.substring(1);
            cats.add(Map.of("name", stat, "displayName", label, "abbreviation", label.substring(0, 1), "leaders", leaders));
        });
        return Map.of("league", Map.of("name", lg.get("name")), "stats", cats);
    }

    private static Map<String, Object> athlete(Map<String, Object> lg, Map<String, Object> a) {
        Map<String, Object> t = IptvPanel.byId(Json.arr(lg.get("teams")), "id", Json.str(a.get("team")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.get("id"));
        m.put("displayName", a.get("name"));
        m.put("fullName", a.get("name"));
        m.put("displayJersey", "#" + Json.str(a.get("jersey")));
        m.put("position", Map.of("displayName", Json.str(a.get("position"))));
        m.put("age", a.get("age"));
        m.put("citizenship", a.get("citizenship"));
        m.put("displayDOB", a.get("dob"));
        m.put("displayHeight", a.get("height"));
        m.put("displayWeight", a.get("weight"));
        m.put("headshot", Map.of("href", "https://image.tmdb.org/t/p/w342/athlete" + Json.str(a.get("id")) + ".png"));
        m.put("flag", Map.of("href", "https://image.tmdb.org/t/p/w342/flag.png", "alt", Json.str(a.get("citizenship"))));
        m.put("team", t == null ? Map.of() : team(t));
        List<Object> stats = new ArrayList<>();
        Json.obj(a.get("stats")).forEach((k, v) -> stats.add(Map.of("name", k, "displayName", Character.toUpperCase(k.charAt(0)) + k.substring(1), "displayValue", Json.str(v))));
        m.put("statsSummary", Map.of("displayName", "Season stats", "statistics", stats));
        return Map.of("athlete", m);
    }
}
