package com.gallera.stream

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Resets settings back to their defaults, per settings page or all at once.
 * Which keys belong to a page comes from [SettingsResetLogic].
 */
object SettingsReset {
    /**
     * Reset every resettable page, then all remaining [AppSettings] and
     * [General] keys.
     */
    fun all(context: Context) {
        // Each page also resets its prefs kept outside the key stores; resetAll then covers the
        // remaining keys.
        for (pageIndex in SettingsResetLogic.RESETTABLE) page(context, pageIndex)
        AppSettings.resetAll(context)
        General.resetAll(context)
    }

    /**
     * Run the reset for a single page, if [SettingsResetLogic.hasReset] allows it:
     * its keys first, then the page-specific prefs kept outside those key stores.
     */
    fun page(context: Context, page: Int) {
        // Pages without a reset keep both their keys and their extra prefs below.
        if (!SettingsResetLogic.hasReset(page)) return
        AppSettings.resetKeys(context, SettingsResetLogic.appSettingsKeys(page))
        General.resetKeys(context, SettingsResetLogic.generalKeys(page))
        when (page) {
            // Page 0's orientation pref needs an Activity and is skipped for other contexts.
            0 -> resetPhoneOrientation(context)
            5 -> {
                // Each object store is initialised with the context before it is written.
                DualPrefs.init(context)
                DualPrefs.set(context, 0, 1, 0)
                val p = PlaybackPrefs
                p.init(context)
                p.setQuality(context, 0)
                p.setFallback(context, true)
                p.setProbe(context, true)
                p.setTunneling(context, false)
                DeadLinks.setHide(context, false)
            }
            2 -> {
                SidebarPrefs.set(context, 0, false)
                BrowsePrefs.set(context, true)
                CatPrefs.set(context, true)
            }
            7 -> {
                IgnoredGroups.init(context)
                IgnoredGroups.clear(context)
                HiddenCats.showAll(context)
                val langFilter = LangFilter
                langFilter.init(context)
                // setAndApply runs only when something is hidden; an already empty filter is left
                // as is.
                if (langFilter.hidden.isNotEmpty()) langFilter.setAndApply(context, emptySet<String>())
            }
            8 -> {
                val live = LiveSettings
                live.init(context)
                live.setTimeshift(context, false)
                live.setBufferMb(context, 512)
                live.setRecDir(context, 0)
                live.setRecPad(context, 3)
                live.setUpIsNext(context, false)
                live.setGenres(context, true)
                Reminders.setLead(context, 5)
                PlayerButtonPrefs.reset(context)
            }
        }
    }

    /**
     * An application context, or any chain without an Activity, returns early and changes nothing.
     */
    private fun resetPhoneOrientation(context: Context) {
        // Walk out of any ContextWrapper to the host Activity.
        val base = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<Activity>()
            .firstOrNull() ?: return
        // On mobile, restore the orientation pref to its default.
        if (MobilePrefs.isMobile(base)) MobilePrefs.set(base, true)
    }
}
