/*
 * Checks under Robolectric that the R ids resolve: the app name, the version string with its
 * argument filled in, and primaryBlue as an ARGB colour.
 */
package com.calrerio.app

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-kept R.java ids must name the resources that aapt built. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun handKeptIdsResolveAtRunTime() {
        assertEquals("CalreRio", context.getString(R.string.app_name))
        assertEquals("Version 1.2", context.getString(R.string.app_version, "1.2"))
        // 0xFF007DD1 is a Long literal, and toInt keeps its low 32 bits, which matches the signed
        // int that getColor returns.
        assertEquals(0xFF007DD1.toInt(), context.getColor(R.color.primaryBlue))
    }
}
