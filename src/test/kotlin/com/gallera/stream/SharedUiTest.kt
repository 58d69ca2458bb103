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
}
