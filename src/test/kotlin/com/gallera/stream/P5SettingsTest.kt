/*
 * Walks the shell in a TV-sized window from the first screen to Settings > Sports, then switches
 * Basketball off and on. After each switch it checks the competition count shown, the leagues
 * SportLeagues.fetchable reports and the muted names stored in the profile's
 * "gallera_sportleagues" preferences.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the shell, in a TV-sized window: Settings > Sports. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P5SettingsTest {
    /** Switching Basketball off mutes all its competitions (not queried any more); on again turns all five on. */
    @Test fun j73SwitchingASportOffMutesItsCompetitions() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the activity is built so the shell starts with them.
        Profiles.init(app); SidebarPrefs.set(app, newLabels = true)
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        assertTrue(P1Ui.waitFor(a, "Add playlist"))
        P1Ui.click(a, "Continue without playlist")
        P1Ui.click(a, "Settings")
        P1Ui.click(a, "Sports")
        assertTrue(P1Ui.waitFor(a, "2 / 5 Competitions"))
        val basketball = SportData.LEAGUES.filter { it.sport == "basketball" }
        P1Ui.click(a, "Basketball")
        assertTrue(P1Ui.waitFor(a, "0 / 5 Competitions"))
        assertTrue(SportLeagues.fetchable().none { it in basketball })
        // Muted league names are stored joined by "|" under "off", so finding "NBA" shows the
        // switch was saved and not only shown.
        assertTrue(Profiles.sp(app, "gallera_sportleagues").getString("off", "")!!.split("|").contains("NBA"))
        P1Ui.click(a, "Basketball")
        assertTrue(P1Ui.waitFor(a, "5 / 5 Competitions"))
        // Equality, order included, shows that switching back on restores every basketball league
        // of SportData.LEAGUES.
        assertEquals(basketball, SportLeagues.fetchable().filter { it.sport == "basketball" })
    }
}
