// Stands in for TheSportsDB's team search (www.thesportsdb.com/api/v1/json/3/searchteams.php?t=):
// teams whose name, short name or alternate name contains the query. Data: data/sportsdb/teams.json.
package stubs;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SportsDb {
    private final Path data;

    SportsDb(Path data) { this.data = data; }

    void handle(Http.Req r) throws Exception {
        // Only the team search path is served; any other TheSportsDB endpoint gets a not-found
        // answer from this stub.
        if (!r.path.equals("/api/v1/json/3/searchteams.php")) { r.notFound(); return; }
        String q = r.p("t").toLowerCase(Locale.ROOT).trim();
        List<Object> hits = new ArrayList<>();
        for (Object x : Json.arr(Json.obj(Http.data(data.resolve("sportsdb/teams.json"), Map.of())).get("teams"))) {
            Map<String, Object> t = Json.obj(x);
            for (String k : List.of("strTeam", "strTeamShort", "strAlternate")) {
                if (!q.isEmpty() && Json.str(t.get(k)).toLowerCase(Locale.ROOT).contains(q)) { hits.add(t); break; }
            }
        }
        r.json(200, Collections.singletonMap("teams", hits.isEmpty() ? null : hits));
    }
}
