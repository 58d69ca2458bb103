/*
 * Keeps favourites above single matches (starred leagues, sports, teams and players) in snapshot
 * collections that Compose can observe, and mirrors them to preferences. Every toggle calls init
 * first, so stored data is loaded before it is changed, then save rewrites all four stored
 * strings. Team identity comes from SportFavs: this object toggles a team there, reads the
 * resulting state back, and keeps its own team map in step with it. Game matching and the team
 * list both consult SportFavs and these collections together.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Favorite structure above individual matches: leagues, sports/categories, persisted team
 * objects and players. [SportFavs] remains the source of truth for team identity; this layer
 * stores the display name, logo and league of each starred team separately.
 */
object SportHubFavs {
    class TeamFav(val key: String, val name: String, val short: String, val logo: String?, val path: String, val id: String) {
        /**
         * Fills the Team fields that are not stored with blanks, nulls and false.
         */
        fun team() = SportData.Team(name, short, "", logo, null, false, null, null, id)
    }

    class PlayerFav(val id: String, val name: String, val path: String, val photo: String?)

    val leagues = SnapshotStateList<String>()
    val sports = SnapshotStateList<String>()
    val teams = SnapshotStateMap<String, TeamFav>()
    val players = SnapshotStateList<PlayerFav>()
    private var inited = false

    /** Sports the app has competitions for, upper-cased: a saved one gets a coverage card among the favourites. */
    val SPORT_COVERAGE: Set<String> get() = SportData.LEAGUES.mapTo(HashSet()) { it.sport.uppercase() }

    private fun prefs(ctx: Context): SharedPreferences = Profiles.sp(ctx, "gallera_sporthub")

    /**
     * Tabs and newlines separate fields and rows in the stored strings, so they are replaced with
     * spaces; a null becomes an empty string.
     */
    private fun clean(s: String?) = s.orEmpty().replace("\t", " ").replace("\n", " ")

    private fun save(ctx: Context) {
        prefs(ctx).edit()
            .putString("l", leagues.joinToString("|"))
            .putString("s", sports.joinToString("|"))
            .putString("t", teams.values.joinToString("\n") { f ->
                listOf(f.key, f.name, f.short, f.logo, f.path, f.id)
                    .joinToString("\t") { clean(it) }
            })
            .putString("p", players.joinToString("\n") { f ->
                listOf(f.id, f.name, f.path, f.photo).joinToString("\t") { clean(it) }
            })
            .apply()
    }

    fun init(ctx: Context) {
        if (inited) return
        inited = true
        SportFavs.init(ctx)
        prefs(ctx).run {
            // Splitting an empty string yields one blank piece, so the blank filter keeps an empty
            // preference as an empty list.
            leagues.addAll(getString("l", "").orEmpty().split("|").filter { it.isNotBlank() })
            sports.addAll(getString("s", "").orEmpty().split("|").filter { it.isNotBlank() })
            getString("t", "").orEmpty().split("\n").forEach { row ->
                val v = row.split("\t")
                // Short rows, including the single blank row from an empty preference, are
                // dropped; a blank logo is turned back into null because save wrote null as "".
                if (v.size >= 6) {
                    teams[v[0]] = TeamFav(v[0], v[1], v[2], v[3].ifBlank { null }, v[4], v[5])
                }
            }
            getString("p", "").orEmpty().split("\n").forEach { row ->
                val v = row.split("\t")
                if (v.size >= 4) players.add(PlayerFav(v[0], v[1], v[2], v[3].ifBlank { null }))
            }
        }
    }

    /**
     * Team emptiness is read from SportFavs keys, not from the local teams map.
     */
    fun isEmpty(): Boolean = SportFavs.keys.isEmpty()
        && leagues.isEmpty() && sports.isEmpty() && players.isEmpty()

    /**
     * A game counts when SportFavs matches one of its teams, when its league's sport or path is
     * starred, or when its category name is a starred sport.
     */
    fun isFavGame(g: SportData.Game): Boolean {
        val L = SportData.leagueOf(g)
        return SportFavs.isFavGame(g)
            || (L != null && (L.sport in sports || L.path in leagues))
            || g.catName in sports
    }

    fun isTeam(team: SportData.Team): Boolean = SportFavs.has(team)

    /**
     * Order follows SportFavs keys; a key with no saved details gets a placeholder that uses the
     * key as its name.
     */
    fun teamList(): List<TeamFav> = SportFavs.keys.map { k ->
        teams[k] ?: TeamFav(k, k, k, null, "", "")
    }

    /** Whether a player with this id is starred. */
    fun hasPlayer(id: String): Boolean = players.any { it.id == id }

    fun toggleLeague(ctx: Context, path: String) {
        // remove returns false when the path is absent, so the same call both adds and removes.
        init(ctx); if (!leagues.remove(path)) leagues.add(path); save(ctx)
    }

    fun toggleSport(ctx: Context, sport: String) {
        init(ctx); if (!sports.remove(sport)) sports.add(sport); save(ctx)
    }

    fun toggleTeam(ctx: Context, league: SportData.League, team: SportData.Team) {
        init(ctx)
        // The toggle runs first, and has() then tells whether the team is now starred, so the
        // details map follows SportFavs.
        SportFavs.toggle(ctx, team)
        val key = SportFavs.key(team)
        if (SportFavs.has(team)) teams[key] = TeamFav(key, team.name, team.short, team.logo, league.path, team.id)
        else teams.remove(key)
        save(ctx)
    }

    /** Stars or unstars a player by id. */
    fun togglePlayer(ctx: Context, league: SportData.League, id: String, name: String, photo: String?) {
        init(ctx)
        val i = players.indexOfFirst { it.id == id }
        // Matching is by id only, so a second call with the same id unstars the player whatever
        // its name.
        if (i >= 0) players.removeAt(i) else players.add(PlayerFav(id, name, league.path, photo))
        save(ctx)
    }

    fun toggleTeamName(
        ctx: Context,
        name: String,
        shortName: String = name,
        path: String = "",
        id: String = ""
    ) {
        init(ctx)
        // A blank short name falls back to the full name for both display fields.
        val display = shortName.ifBlank { name }
        // The key comes from this built team, so unstarring needs the same name, short name and id
        // as starring.
        val team = SportData.Team(display, display, "", null, null, false, null, null, id)
        SportFavs.toggle(ctx, team)
        val key = SportFavs.key(team)
        if (SportFavs.has(team)) teams[key] = TeamFav(key, display, display, null, path, id)
        else teams.remove(key)
        save(ctx)
    }
}
