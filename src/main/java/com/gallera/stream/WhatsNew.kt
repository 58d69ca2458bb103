/*
 * Decides whether the release-notes dialog should appear for the installed version and exposes
 * that decision as observable Compose state. check reads the installed version code and name, cuts
 * the name at '-' to find the release's notes, works out whether the app was ever updated, and
 * passes all of it to WhatsNewLogic along with the last seen code and name from a private
 * preferences file. The UI reads show and name, and dismiss hides the dialog and records the
 * running version as seen. show stays false until check has run.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf

/**
 * "What's new" — shown once after an update lands.
 *
 * `NOTES` holds the bullets of each release, keyed by the base version name.
 */
object WhatsNew {
    /**
     * Same text as the bug-fix heading entries inside the NOTES lists below.
     */
    const val BUG_FIXES = "## Bug fixes (hopefully lol)"
    /**
     * Opened with getSharedPreferences directly, so one seen record covers the whole app rather
     * than each profile.
     */
    private const val PREFS = "gallera_whatsnew"

    /**
     * Keys are base version names without suffix, because check looks up NOTES with the part
     * before '-'. A release with no key or an empty list counts as having no notes. Entries
     * starting with "## " sit between the bullets as headings.
     */
    val NOTES: Map<String, List<String>> = mapOf(
        "1.5.1" to listOf(
            "## Trakt",
            "New: connect Trakt. Settings > Import & Trakt > \"Connect Trakt\", you sign in comfortably on your phone",
            "Trakt sync: watched movies and episodes get their check mark, your history and watchlist appear as categories in Movies and Series",
            "The app only reads from Trakt and changes nothing in your Trakt account",
            "## New",
            "Missing series: series with the same name on Xtream and Stalker now all appear, each in its own category",
            "Xtream: movies and series load completely, also when the M3U link delivers only part of them. Press \"Reload\" once",
            "Sound levelling: quiet live channels sound as loud as streaming apps (Settings > Audio & subtitles)",
            "Combine seasons: series your provider lists season by season become one series (Settings > Playlists)",
            "Live TV player: fewer buttons, rewind on channels with an archive and your own choice of buttons",
            "TV guide: more channels get their programme, also without a matching channel ID",
            "Switch playlists without the loading screen, large playlists are read faster",
            "Remote: P+ and P- switch channels in the player",
            "## Bug fixes (hopefully lol)",
            "MKV movies without an index can be skipped and resumed again",
            "Saved playlists no longer vanish on some boxes after a restart",
            "Uploading through the phone page works again",
            "The content mode \"Live TV + movies & series\" applies at once, also while the playlist loads"
        ),
        "1.4.8" to listOf(
            "New: VPN with WireGuard (Settings > General). Choose the file of your VPN provider and connect – the video stream goes through the VPN too",
            "New: own DNS server (Settings > General): Cloudflare, Google, Quad9 or your own address",
            "New: Settings > Sports Hub – choose your sports and competitions, the alerts and the tabs of the Sports Hub",
            "Sports: on a goal or kick-off popup, OK jumps straight to a channel that shows the game",
            "26 more competitions: English leagues and cups, Scotland, the Netherlands, Euro, World Cup and more (off at first)",
            "Playlists: an \"Edit\" window for every playlist with \"Apply\", and its own update plan for every playlist",
            "Playlists: \"Reload\" on a playlist that is not the main list loads in the background and no longer makes it the main list",
            "Faster app start",
            "The VPN and the new sports competitions have not been tested on all devices yet"
        ),
        "1.4.3" to listOf(
            "Phone: new settings behind the gear at the top – playlists, sort and hide categories, parental control, language",
            "Phone: new “Sport” tab with today’s games, your favorite teams and “My list”; start games right on the TV",
            "Movies and series: move categories with Up/Down, the menu stays open, new “Move to bottom”",
            "Switching playlists is faster: the stored list is read instead of downloaded again",
            "Aspect ratio: a hint when the picture already has the shape of the TV",
            "## Bug fixes (hopefully lol)",
            "Switching playlists no longer shows “No channels yet”",
            "Live TV: Left goes to the chosen category, Right opens the channel list",
            "Player: “Crop” and “Stretch” work again",
            "Settings: messages below the buttons are visible right away",
            "Wi-Fi transfer: the focus stays on the button after start and stop",
            "“What’s new” also appears after a test version",
            "In-app update: “The signature could not be checked” no longer stops the update"
        ),
        "1.4.2" to listOf(
            "Google Drive: back up and restore favorites, history, settings and playlists between devices (Settings > Storage)",
            "Movies and series: optionally straight to the categories (Settings > General)",
            "Player: subtitle and audio delay can be set in the menu",
            "Live TV: holding OK removes a channel from “Recently watched”",
            "Live TV: choose the size of the channel rows (small, normal, large)",
            "Parental control: adult content optionally never on the home pages",
            "Filter: search categories, save all changes at once with “Apply”",
            "Enter API keys comfortably on your phone (QR code at the top of the page)",
            "The app starts faster and is smaller",
            "After every update: this window with everything new",
            "## Bug fixes (hopefully lol)",
            "Ticking categories no longer stutters or crashes the app",
            "24/7 and adult channels show up again when the filter is off",
            "Live TV: genre categories can be hidden again by holding OK",
            "Player: the menu now closes only with Back",
            "Parental control: the PIN can only be removed with the PIN",
            "Search on your phone: only “Close” left, Back closes it with one press",
            "Home: the playlist button shows “Playlist” instead of a download icon, “Show as well” removed",
            "Home: category order and hidden categories also apply to the rows",
            "Subtitle search (SubDL) finds results for series again",
            "Aspect modes are named after what they do (“Crop”)",
            "Many missing translations added"
        )
    )

    /**
     * Backing Compose state: writes from check and dismiss recompose any composable reading show
     * or name.
     */
    private val showState = mutableStateOf(false)
    private val nameState = mutableStateOf("")

    /**
     * Read-only views, so only check and dismiss change what the UI sees.
     */
    val show: Boolean get() = showState.value
    val name: String get() = nameState.value

    fun check(context: Context) {
        val code = AppUpdate.currentCode(context)
        // For "1.5.1-beta" this gives "1.5.1", so a test build shows the notes of its release,
        // while the full name is kept for the seen comparison.
        val name = AppUpdate.currentName(context).substringBefore('-')
        // A fresh install (never updated) is not an update.
        val fresh = runCatching {
            // Flags 0 is enough, since only the two install timestamps are read.
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // The two times stay equal until the package is installed over an existing copy.
            info.firstInstallTime == info.lastUpdateTime
        }.getOrDefault(true)   // can't tell -> treat as fresh
        val full = AppUpdate.currentName(context)
        run {
            val prefs = prefs(context)
            val seenCode = prefs.getLong("seen_code", 0L)
            val seenName = prefs.getString("seen_name", null)
            // The stored pair is 0 and null when nothing was ever written. The last argument is
            // true only if NOTES has a non-empty list for the base name.
            val pending = WhatsNewLogic.INSTANCE.shouldShow(seenCode, seenName, code, full, fresh,
                NOTES[name].orEmpty().isNotEmpty())
            showState.value = pending
            // Set even when nothing is shown, so name always matches the running release after
            // check.
            nameState.value = name
            // Nothing to show: still record this version as seen.
            if (!pending && (seenCode < code || seenName != full)) {
                markSeen(context)
            }
        }
    }

    fun dismiss(context: Context) {
        showState.value = false
        // Recording the version here keeps a later check from showing the same notes again, as far
        // as WhatsNewLogic compares against the stored pair.
        markSeen(context)
    }

    private fun markSeen(context: Context) {
        // Re-reads the code and full name, suffix included, instead of taking them from check, so
        // the record always holds the running version; apply writes in the background.
        prefs(context).edit().putLong("seen_code", AppUpdate.currentCode(context))
            .putString("seen_name", AppUpdate.currentName(context)).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
