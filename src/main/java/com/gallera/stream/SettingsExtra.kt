/*
 * Renders settings sections as Compose UI, each reading its current values from a shared settings
 * object and writing changes back through that object's setter methods, which take the Context.
 * Where a section calls init(ctx) first, it does so before reading any value, so the values shown
 * come from the initialised object. Choice rows turn a stored index into a label by indexing a
 * fixed list, so each list's order must match the stored values. Some rows appear only when a
 * controlling value is set: custom sound leveling, the second audio language, and the subtitle
 * language with its CC option.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** --- Quellen-Einstellungen (mehrere Quellen je Titel) ------------------------ */

@Composable fun SourceSettingsSection(ctx: Context) {
    // prefs is the PlaybackPrefs object itself, returned by also after init(ctx). Because it is
    // not wrapped in remember, init runs every time this function is composed, not only once.
    val prefs = PlaybackPrefs.also { it.init(ctx) }
    DeviceCaps.init(ctx)
    SectionTitle("Source & quality")
    // prefs.quality indexes this list directly, both for the shown label and for selectedIndex.
    // The labels must therefore stay in the order of the stored values 0 to 3; any stored value
    // outside that range would throw when the row is built.
    val qualities = listOf(
        "Automatic (suits this device)", "Always the highest",
        "Full HD at most", "HD at most (saves data)",
    )
    // The chosen index goes to PlaybackPrefs.setQuality unchanged, so it is stored as the new
    // quality value.
    SelectRow(
        label = "With several sources",
        selected = qualities[prefs.quality],
        options = qualities,
        selectedIndex = prefs.quality,
        onSelect = { PlaybackPrefs.setQuality(ctx, it) },
    )
    // Each of the three toggles reads its current Boolean from prefs and writes the new value
    // through its own PlaybackPrefs setter with ctx.
    ToggleRow(
        title = "Switch automatically on problems",
        hint = "If a title stutters repeatedly or won't play, the app takes another " +
            "(smaller) source of the same title – at the same position.",
        checked = prefs.autoFallback,
        onChange = { PlaybackPrefs.setFallback(ctx, it) },
    )
    ToggleRow(
        title = "Technical info on the detail page",
        hint = "Reads the start of the file when you open a title and shows " +
            "resolution, HDR, audio tracks and subtitles. This briefly uses a " +
            "connection to the provider – switch it off for accounts with only " +
            "one connection if something else is playing at the same time.",
        checked = prefs.probe,
        onChange = { PlaybackPrefs.setProbe(ctx, it) },
    )
    ToggleRow(
        title = "Tunneled playback (Live TV)",
        hint = "Runs picture and sound through one hardware path of the device. " +
            "It can help on channels where the picture stutters while the sound " +
            "plays normally. It only takes effect when the device can do it for " +
            "the channel. If the picture stays black or the sound is out of " +
            "sync, switch it off. The audio delay may have no effect while it is " +
            "on, and it is off while a second picture is shown.",
        checked = prefs.tunneling,
        onChange = { PlaybackPrefs.setTunneling(ctx, it) },
    )
    // The summary comes from DeviceCaps, which was initialised with ctx at the top of this
    // section.
    Text(
        text = "This device: ${DeviceCaps.summary()}",
        color = Muted,
        fontSize = 15.sp,
    )
    // Only a learnedCap of 1, 2 or 3 shows the learned notice with its Reset pill; 0 or any other
    // value hides the whole row.
    if (prefs.learnedCap in 1..3) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top) {
            Text(
                text = "Learned: 4K stuttered " +
                    "here several times – automatic now picks Full HD at most.",
                color = DS.gold, fontSize = 15.sp,
            )
            // Reset calls PlaybackPrefs.resetLearned.
            SmallPill("Reset", onClick = { PlaybackPrefs.resetLearned(ctx) })
        }
    }
    Hint(
        "Many providers have the same movie more than once (4K, FHD, HD). " +
            "\u201cAutomatic\u201d picks the best source your device can play smoothly: " +
            "4K only with a 4K screen and a matching decoder. A choice you " +
            "make on the detail page always comes first.",
    )
}

/** --- Lautstärke-Ausgleich ----------------------------------------------------- */

@Composable fun AudioLevelSettingsSection(ctx: Context) {
    // AudioLevel.mode indexes this list, so index 4 must stay "Custom" to match the mode == 4
    // check below.
    val options = listOf("Off", "Default", "Clear speech", "Night mode", "Custom")
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The unnamed fifth argument is true whenever the mode is anything other than 0 ("Off").
        SelectRow(
            label = "Sound leveling",
            selected = options[AudioLevel.mode],
            options = options,
            selectedIndex = AudioLevel.mode,
            AudioLevel.mode != 0,
            onSelect = { AudioLevel.setMode(ctx, it) },
        )
        // 4 = "Custom"
        if (AudioLevel.mode == 4) {
            // Each BOOST_DB value becomes a label: 0 becomes "Off" and, for example, 6 becomes "+6
            // dB". AudioLevel.boost indexes this derived list, so the stored boost value must lie
            // within BOOST_DB's range.
            val boostLabels = AudioLevelLogic.BOOST_DB.map { if (it == 0) "Off" else "+$it dB" }
            // This row passes its index to setCustom as the first positional argument. The two
            // rows below pass theirs by name, as newLevel and newSpeech.
            SelectRow(
                label = "Maximum boost",
                selected = boostLabels[AudioLevel.boost],
                options = boostLabels,
                selectedIndex = AudioLevel.boost,
                onSelect = { AudioLevel.setCustom(ctx, it) },
            )
            // AudioLevel.level indexes these four labels directly, so the stored level must be
            // between 0 and 3.
            val levels = listOf("Off", "Light", "Medium", "Strong")
            SelectRow(
                label = "Level dynamics",
                selected = levels[AudioLevel.level],
                options = levels,
                selectedIndex = AudioLevel.level,
                onSelect = { AudioLevel.setCustom(ctx, newLevel = it) },
            )
            // These labels are built the same way as the boost labels, from SPEECH_DB, and are
            // indexed by AudioLevel.speech.
            val speechLabels = AudioLevelLogic.SPEECH_DB.map { if (it == 0) "Off" else "+$it dB" }
            SelectRow(
                label = "Boost dialogue",
                selected = speechLabels[AudioLevel.speech],
                options = speechLabels,
                selectedIndex = AudioLevel.speech,
                onSelect = { AudioLevel.setCustom(ctx, newSpeech = it) },
            )
            // Reset appears only in Custom mode and calls AudioLevel.reset.
            SmallPill("Reset", onClick = { AudioLevel.reset(ctx) })
        }
    }
    Hint(
        "Many channels are mixed quieter than YouTube or Netflix " +
            "(TV loudness \u221223 LUFS instead of about \u221216). " +
            "\u201cDefault\u201d raises quiet channels automatically, " +
            "evens out loud and quiet parts, and makes dialogue a bit " +
            "clearer \u2013 without clipping.",
    )
    Hint(
        "\u201cClear speech\u201d boosts voices more. \u201cNight mode\u201d " +
            "tames loud parts \u2013 good for quiet listening. " +
            "If the sound is passed through unchanged to a receiver " +
            "(Dolby, DTS), it is left as is.",
    )
}

/** --- Archiv (Catchup) ----------------------------------------------------- */

@Composable fun CatchupSection() {
    SectionTitle("Archive (catch-up)")
    // The count is read once. A count of 0 picks the empty message and the Muted colour for both
    // the text and the icon; any other count shows the number in white with an Accent2 icon.
    val count = Catchup.count
    IconLabel(
        AIcon.Catchup,
        if (count == 0) "Your playlist reports no channels with an archive."
        else "$count channels with an archive",
        if (count == 0) Muted else Color.White,
        16.sp,
        FontWeight.SemiBold,
        18.dp,
        if (count == 0) Muted else Accent2,
    )
    Hint(
        "Channels with an archive show the archive icon. In the TV guide, " +
            "press OK to play past shows on those channels (jump buttons move " +
            "one day back or forward). In the player, " +
            "\u201cFrom the start\u201d restarts the current show, and " +
            "\u201cArchive\u201d lists shows you missed. " +
            "At the end of a show, the next one starts; Back returns to " +
            "the live picture. Which channels have an archive, and how many " +
            "days it covers, is decided by your provider.",
    )
}

/** --- Eigene Senderlisten (Favoriten, selbst angelegte Listen) -------------- */

@Composable fun ChannelListsSection(ctx: Context) {
    // ChannelLists.init runs before lists is read.
    ChannelLists.init(ctx)
    // The summary joins each list's name and channel count. For example, two lists "A" with 3 ids
    // and "B" with 5 give "A (3)  ·  B (5)". An empty lists gives the fixed message instead.
    val lists = ChannelLists.lists
    SectionTitle("Own channel lists")
    val summary = if (lists.isEmpty()) "No own lists yet."
        else lists.joinToString("  ·  ") { "${it.name} (${it.ids.size})" }
    // skipTranslation is true only when the text holds list names, and false for the fixed empty message.
    Text(
        text = summary,
        color = if (lists.isEmpty()) Muted else Color.White,
        fontSize = 16.sp,
        skipTranslation = !lists.isEmpty(),
    )
    Hint(
        "To create one: Live TV > \u201cNew channel list\u201d, or press and hold OK " +
            "on a channel > \u201cNew channel list\u2026\u201d. Press and hold OK on a " +
            "channel to favorite it, add or remove it from a list, or move it " +
            "up or down. Press and hold OK on a list to rename or delete " +
            "it. If your remote has a Menu button, that works too. In the " +
            "player, Left switches to your lists; switching stays in the " +
            "list.",
    )
}

/** --- Defekt-Merkliste (tote Links) ---------------------------------------- */

@Composable fun DeadLinksSection(ctx: Context) {
    // DeadLinks.init runs before count and hide are read.
    DeadLinks.init(ctx)
    SectionTitle("Broken links")
    // A count of 0 shows the fixed message in Muted; otherwise, for example, 4 gives "4 titles
    // marked as broken" in white.
    Text(
        text = if (DeadLinks.count == 0) "No broken titles known."
               else "${DeadLinks.count} titles marked as broken",
        color = if (DeadLinks.count == 0) Muted else Color.White,
        fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
    )
    ToggleRow(
        title = "Hide broken titles",
        hint = "Hides movies and channels that reported \u201cno longer " +
            "available\u201d or failed several times. Otherwise they show a " +
            "warning sign.",
        checked = DeadLinks.hide,
        onChange = { DeadLinks.setHide(ctx, it) },
    )
    // The clear button appears only when at least one title is marked. ConfirmPill hands over
    // clear as its onConfirm action.
    if (DeadLinks.count > 0) {
        ConfirmPill("Clear list", onConfirm = { DeadLinks.clear(ctx) })
    }
    Hint(
        "The app does not probe thousands of links on its own \u2013 your " +
            "provider would treat that as abuse. It only remembers what " +
            "failed during playback. Nothing is stored when you are offline " +
            "or the account or server is down. If a title plays again, it " +
            "is cleared right away.",
    )
}

/** --- Erinnerungen (Extra) --------------------------------------------------- */

@Composable fun ReminderSettingsSection(ctx: Context) {
    // Reminders.init runs before leadMin and list are read.
    Reminders.init(ctx)
    SectionTitle("Reminders")
    val leads = ReminderLogic.LEADS
    // Each lead in minutes becomes a label: 0 becomes "At the start" and, for example, 10 becomes
    // "10 min before".
    val labels = leads.map { if (it == 0) "At the start" else "$it min before" }
    // indexOf returns -1 when leadMin is not one of LEADS, so the highlighted option falls back to
    // the first entry.
    val idx = leads.indexOf(Reminders.leadMin).let { if (it < 0) 0 else it }
    SelectRow(
        label = "Remind me",
        selected = if (Reminders.leadMin == 0) "At the start"
            else "${Reminders.leadMin} min before",
        options = labels,
        selectedIndex = idx,
        onSelect = { Reminders.setLead(ctx, leads[it]) },
    )
    val saved = Reminders.list
    if (saved.isEmpty()) {
        Text("No reminders set.", color = Muted, fontSize = 16.sp)
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            saved.forEach { r ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Each row shows day, time, title and channel title on one line.
                    // skipTranslation is true because the text holds titles taken from the
                    // reminder data.
                    Text(
                        text = "${dayLabel(r.start)} " +
                            "${hhmm(r.start)}  ${r.title}" +
                            "  ·  ${r.chTitle}",
                        color = Color.White, fontSize = 16.sp, maxLines = 1,
                        skipTranslation = true,
                    )
                    // Delete passes the saved reminder object itself to Reminders.toggle.
                    SmallPill("Delete", onClick = { Reminders.toggle(ctx, r) })
                }
            }
        }
    }
    Hint(
        "In the TV guide, press OK on a later show > " +
            "\u201cRemind me\u201d. If the app is open, a card with " +
            "\u201cSwitch\u201d appears (even while you are watching something " +
            "else). If it is closed, you get a notification \u2013 tap it " +
            "to open the channel. The device needs to be on (standby is " +
            "usually enough); some devices only show notifications in their " +
            "notification list.",
    )
}

/** --- Spur-Einstellungen (Audio & Untertitel) ---------------------------------- */

@Composable fun TrackSettingsSection(ctx: Context) {
    // indexOfFirst gives -1 when the stored code matches no entry; the let turns that into 0, so
    // the first entry of each language list is shown. The same fallback applies to the second
    // audio language and subtitle language below.
    val audioIdx = Langs.AUDIO.indexOfFirst { it.first == AppSettings.audioLang }
        .let { if (it >= 0) it else 0 }
    val audio2Idx = Langs.AUDIO2.indexOfFirst { it.first == AppSettings.audioLang2 }
        .let { if (it >= 0) it else 0 }
    val subIdx  = Langs.SUBS.indexOfFirst  { it.first == AppSettings.subLang  }
        .let { if (it >= 0) it else 0 }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SelectRow(
            label = "Audio track",
            selected = Langs.AUDIO[audioIdx].second,
            options = Langs.AUDIO.map { it.second }, selectedIndex = audioIdx,
            onSelect = { AppSettings.setLangs(ctx, Langs.AUDIO[it].first, AppSettings.subLang) },
        )
        // Stufe 2 nur, wenn eine Hauptsprache gesetzt ist.
        if (AppSettings.audioLang.isNotEmpty()) {
            // setTrackExtra always takes all three values. This row and the two below each pass
            // the other two current values back and replace only their own.
            SelectRow(
                label = "Second audio language",
                selected = Langs.AUDIO2[audio2Idx].second,
                options = Langs.AUDIO2.map { it.second }, selectedIndex = audio2Idx,
                onSelect = {
                    AppSettings.setTrackExtra(ctx,
                        Langs.AUDIO2[it].first,
                        AppSettings.subMode, AppSettings.ccPref,
                    )
                },
            )
        }
        // Stufe 3: Untertitel an/aus.
        SelectRow(
            label = "Subtitles",
            selected = Langs.SUB_MODES[AppSettings.subMode],
            options = Langs.SUB_MODES, selectedIndex = AppSettings.subMode,
            onSelect = {
                AppSettings.setTrackExtra(ctx,
                    AppSettings.audioLang2, it, AppSettings.ccPref,
                )
            },
        )
        // The subtitle language and CC rows appear only when the subtitle mode is not 0.
        if (AppSettings.subMode != 0) {
            SelectRow(
                label = "Subtitle language",
                selected = Langs.SUBS[subIdx].second,
                options = Langs.SUBS.map { it.second }, selectedIndex = subIdx,
                onSelect = { AppSettings.setLangs(ctx, AppSettings.audioLang, Langs.SUBS[it].first) },
            )
            // The CC toggle writes its Boolean as the third setTrackExtra value and keeps the
            // current audioLang2 and subMode.
            ToggleRow(
                title = "Subtitles for the hard of hearing (CC)",
                hint = "Prefers subtitles with sounds and speaker " +
                    "labels ([music], [door slams]) when the stream has them.",
                checked = AppSettings.ccPref,
                onChange = {
                    AppSettings.setTrackExtra(ctx,
                        AppSettings.audioLang2, AppSettings.subMode, it,
                    )
                },
            )
        }
    }
    Hint(
        "\u201cOnly for a foreign audio track\u201d: if a title plays in a " +
            "language you did not set (for example Japanese), subtitles " +
            "turn on automatically; they stay off in your language. If " +
            "you pick a track by hand in the player under Audio & " +
            "subtitles, the app remembers it for that series or movie – " +
            "the next episode starts with the same choice.",
    )
}
