package com.gallera.stream

import java.util.Locale

/**
 * Region ranking: decides which region a live event and a channel come from, and boosts
 * channels toward the event's region and the device's home region.
 */
object ChannelRegionLogic {
    const val US = "US"; const val UK = "UK"; const val IE = "IE"
    const val CA = "CA"; const val AU = "AU"

    /** Score boost when a channel's region matches the event's region. */
    const val MATCH = 6
    /** Score boost when a channel's region matches the device's home region. */
    const val DEVICE = 1

    /** The region an event belongs to, from its league path, league name and matchup; null if unknown. */
    fun eventRegion(path: String, league: String = "", matchup: String = ""): String? {
        val slug = path.lowercase()
        val name = league.lowercase()
        val isCfl = slug.contains("cfl") || name == "cfl" || name.contains("canadian football")

        // CFL is checked first so a Canadian football event resolves CA even when a later rule
        // would also match it.
        if (isCfl) return CA
        if (slug.contains("aus.") || slug.contains("afl") || slug.contains("nrl") ||
            name.contains("afl") || name.contains("nrl") || name.contains("a-league") ||
            name.contains("big bash") || name.contains("supercars") || name.contains("super netball")) {
            return AU
        }
        // && binds tighter than ||, so each "a && b" pair is one alternative; this keeps "Canadian
        // Premier League" out of UK.
        if (slug.startsWith("soccer/eng.") || slug.startsWith("soccer/sco.") ||
            name.contains("premier league") && !name.contains("canadian") ||
            name.contains("efl") || name.contains("spfl") ||
            name.contains("championship") && slug.startsWith("soccer/") ||
            name.contains("fa cup") || name.contains("carabao") ||
            name.contains("league cup") && slug.startsWith("soccer/eng") ||
            name.contains("premiership") || name.contains("super league") && !slug.startsWith("soccer/")) {
            return UK
        }
        val usLeague = slug.startsWith("football/nfl") || slug.startsWith("basketball/nba") ||
                slug.startsWith("baseball/mlb") || slug.startsWith("hockey/nhl") ||
                slug.contains("college") || slug.startsWith("basketball/wnba") ||
                slug.startsWith("soccer/usa.")
        // A US league game with a Canadian team in the matchup resolves CA, e.g. an NHL game with
        // "Toronto Maple Leafs". Leagues not listed give null.
        return if (usLeague) { if (CA_TEAMS.containsMatchIn(matchup)) CA else US } else null
    }

    /**
     * Where a TV channel is broadcast. An explicit country code wins, then a country tag in the
     * name, then in the group, then well-known per-country brands (so an untagged
     * "Kayo Main Event" still resolves AU). Returns null when the region can't be known.
     */
    fun channelRegion(name: String, group: String = "", rawCountry: String? = null): String? {
        // An unrecognised country code gives null from norm and falls through to the tag checks.
        norm(rawCountry)?.let { return it }
        val both = "$name $group"
        // Name tags beat group tags, and TAG order breaks ties, so a name tagged both "UK" and
        // "US" resolves UK.
        TAG.firstOrNull { it.second.containsMatchIn(name) }?.let { return it.first }
        TAG.firstOrNull { it.second.containsMatchIn(group) }?.let { return it.first }
        // BRAND order matters: "Fox Footy" hits AU before US's bare "fox", and "TNT Sports" hits
        // UK before US's "tnt".
        BRAND.firstOrNull { it.second.containsMatchIn(both) }?.let { return it.first }
        return null
    }

    /**
     * Null for any country outside the five regions.
     */
    fun deviceRegion(locale: Locale = Locale.getDefault()): String? = norm(locale.country)

    /**
     * ENG and SCO fold into UK. Null, blank or any other code gives null.
     */
    fun norm(raw: String?): String? = when (raw?.trim()?.uppercase()) {
        "US", "USA" -> US
        "GB", "UK", "GBR", "ENG", "SCO" -> UK
        "IE", "IRL" -> IE
        "CA", "CAN" -> CA
        "AU", "AUS" -> AU
        else -> null
    }

    /** Score boost for a channel by its region against the event and device regions. */
    fun boost(event: String?, region: String?, device: String?): Int =
        (if (event != null && region == event) MATCH else 0) +
            (if (device != null && region == device) DEVICE else 0)

    /**
     * Stable-orders [items] by region relevance ([boost]) against the event region and device
     * region. [regionOf] maps an item to its region (or null). In the neutral case (<2 items, or
     * no event/device region) the input order is returned untouched.
     */
    fun <T> order(items: List<T>, event: String?, device: String?, regionOf: (T) -> String?): List<T> {
        // The same list instance is returned, not a copy.
        if (items.size < 2 || (event == null && device == null)) return items
        // Example: with event CA and device US, a CA item scores 6, a US item 1 and any other item
        // 0. Equal scores keep input order via the index.
        return items.withIndex().sortedWith(
            compareByDescending<IndexedValue<T>> { boost(event, regionOf(it.value), device) }
                .thenBy { it.index }
        ).map { it.value }
    }

    /** Resolves the live event's region from a [SportData.Game]. */
    fun ofGame(game: SportData.Game): String? {
        // An unknown league gives an empty path, which leaves only the league and matchup text to
        // match on.
        val path = SportData.league(game.league)?.path.orEmpty()
        return eventRegion(path, league = "${game.league} ${game.groupName}",
            matchup = "${game.home.name} ${game.away.name}")
    }

    /**
     * Word boundaries keep a team name from matching inside a longer word, and matching ignores
     * case.
     */
    private val CA_TEAMS = Regex(
        "\\b(toronto|montr[eé]al|vancouver|calgary|edmonton|ottawa|winnipeg|hamilton|saskatchewan|bc lions|" +
            "canadiens|maple leafs|canucks|flames|oilers|senators|(?<!new york )jets|raptors|blue jays|" +
            "argonauts|alouettes|roughriders|stampeders|eskimos|elks|redblacks|tiger-cats|whitecaps|cf montr)\\b",
        RegexOption.IGNORE_CASE
    )

    // Country-code tags in a channel name/group: " (CA)", "[CA]", "|CA", ":CA", "-CA".
    private val TAG: List<Pair<String, Regex>> = listOf(
        UK to Regex("(^|[\\s|\\[(:\\-])(uk|gb|u\\.k\\.|england|scotland)([\\s|\\]):\\-]|$)", RegexOption.IGNORE_CASE),
        US to Regex("(^|[\\s|\\[(:\\-])(us|usa|u\\.s\\.)([\\s|\\]):\\-]|$)", RegexOption.IGNORE_CASE),
        CA to Regex("(^|[\\s|\\[(:\\-])(ca|can|canada)([\\s|\\]):\\-]|$)", RegexOption.IGNORE_CASE),
        AU to Regex("(^|[\\s|\\[(:\\-])(au|aus|australia)([\\s|\\]):\\-]|$)", RegexOption.IGNORE_CASE),
    )

    // Well-known per-country broadcaster brands, matched on name+group when there's no tag.
    private val BRAND: List<Pair<String, Regex>> = listOf(
        AU to Regex("\\b(kayo|fox\\s?footy|fox\\s?league|fox\\s?cricket|fox\\s?sports\\s?50\\d|" +
            "fox\\s?sports\\s?more|foxtel|optus\\s?sport|stan\\s?sport|7mate|channel\\s?(7|9|10)|" +
            "9gem|racing\\.com|sky\\s?racing)\\b", RegexOption.IGNORE_CASE),
        CA to Regex("\\b(tsn\\s?\\d?|sportsnet|rds\\s?\\d?|tva\\s?sports|cbc|dazn\\s?ca)\\b",
            RegexOption.IGNORE_CASE),
        UK to Regex("\\b(sky\\s?sports?|tnt\\s?sports|bt\\s?sport|premier\\s?sports|viaplay|itv\\d?|bbc|" +
            "channel\\s?4|channel\\s?5|racing\\s?tv|eurosport\\s?uk|amazon\\s?prime\\s?uk|" +
            "lfc\\s?tv|mutv)\\b", RegexOption.IGNORE_CASE),
        US to Regex("\\b(espn\\s?(2|u|news|deportes)?|abc|cbs(\\s?sports)?|nbc(\\s?sports)?|" +
            "fox(\\s?sports\\s?[12])?|fs1|fs2|nfl\\s?network|nfl\\s?redzone|nba\\s?tv|mlb\\s?network|" +
            "nhl\\s?network|peacock|big\\s?ten|btn|sec\\s?network|acc\\s?network|tbs|tnt|trutv|usa" +
            "\\s?network|golf\\s?channel|tennis\\s?channel|bally|msg|nesn|yes\\s?network|root\\s?sports)\\b",
            RegexOption.IGNORE_CASE),
    )
}
