package com.gallera.stream

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class SharedUiTest {
    @After fun resetScale() { Design.INSTANCE.k = 0.68f }

    @Test fun dpxAppliesTheDesignScale() {
        assertEquals(170f, dpx(250).value, 0.01f)
        assertEquals(dpx(250), 250.dpx)
        Design.INSTANCE.k = 1f
        assertEquals(250.dp, 250.dpx())
    }

    @Test fun spxKeepsSmallTextReadable() {
        // 12 px scales to 8.16 but is lifted to 12 * 0.85; 20 px scales above the floor.
        assertEquals(10.2f, spx(12).value, 0.01f)
        assertEquals(13.6.sp.value, 20.spx.value, 0.01f)
    }

    @Test fun trFallsBackWhenALanguageHasNoText() {
        I18nCore.load(DictK)
        val c = I18nCore.CODES
        assertEquals("MAC-Adresse", I18nCore.translate("MAC address", c.indexOf("de")))
        // Croatian has an empty cell: the Bosnian text stands in; Arabic has no column: English.
        assertEquals("MAC adresa", I18nCore.translate("MAC address", c.indexOf("hr")))
        assertEquals("MAC address", I18nCore.translate("MAC address", c.indexOf("ar")))
        // Keys with {0}/{1} slots translate around the values.
        assertEquals("Neue Version 2.1 (installiert: 2.0)",
            I18nCore.translate("New version 2.1 (installed: 2.0)", c.indexOf("de")))
    }
}
