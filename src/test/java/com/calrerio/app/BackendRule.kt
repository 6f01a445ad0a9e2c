package com.calrerio.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.BackendStub

/**
 * Starts the backend stand-in (stubs/) on a free loopback port, points the app's client at it and
 * gives Robolectric's default network the internet capability that NetworkHandler asks for.
 */
class BackendRule : ExternalResource() {
    lateinit var stub: BackendStub

    override fun before() {
        stub = BackendStub(0).also { it.start() }
        System.setProperty("calrerio.api.baseUrl", stub.baseUrl())
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    override fun after() {
        stub.stop()
        System.clearProperty("calrerio.api.baseUrl")
    }
}

/** Waits for [condition], moving Compose's clock by hand: for screens whose animations never rest (banner carousel, cart pill). */
internal fun ComposeTestRule.until(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        mainClock.advanceTimeBy(100)
        Thread.sleep(10)
    }
}

/** This view and every view under it, depth first. */
internal fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
