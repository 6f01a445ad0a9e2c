/*
 * Covers the shell around the screens: first-run onboarding, the update prompt, the red banner,
 * tab switching and the cart pill, the drawer and log-out, the home feed's daily announcement with
 * double-back exit, and the offline notice. start clears the DataStore, optionally marks
 * onboarding as seen and, given an email, registers and stores a session through the top-level
 * signedIn extension before launching MainActivity. Some tests pause the compose main clock and
 * step or sleep by hand, because the splash and the cart pill's marquee run on that clock.
 */
package com.calrerio.app

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.BackendStub

/** Registers an account at the stand-in and stores its session, as a signed-in customer's app holds it. */
internal fun BackendStub.signedIn(email: String) {
    val form = "firstname=Ana&lastname=Cruz&email=$email&password=Secret1&confirm_password=Secret1"
    val http = URL(baseUrl() + "v2/register").openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    http.outputStream.use { it.write(form.toByteArray()) }
    // A registration that does not return 200 fails with the error body as the message, or with an
    // empty message when there is no error stream.
    check(http.responseCode == 200) { http.errorStream?.reader()?.readText() ?: "" }
    // The Gson round trip turns the customer record from backend.stub into the app's Customer
    // model.
    val customer = Gson().fromJson(Gson().toJson(customer(email)), Customer::class.java)
    runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).saveData(ResponseLogin(tokenFor(email), customer)) }
}

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private fun start(onBoardingSeen: Boolean = false, email: String? = null): ActivityScenario<MainActivity> {
        val store = DataStoreManager(ApplicationProvider.getApplicationContext())
        // Without onBoardingSeen, the cleared store makes the app show onboarding.
        runBlocking { store.clearDataStore(); if (onBoardingSeen) store.onBoardingVisited() }
        email?.let { backend.stub.signedIn(it) }
        return ActivityScenario.launch(MainActivity::class.java)
    }

    private fun gone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun firstRunShowsOnboardingThenHome() {
        var home: HomeViewModel? = null
        // onActivity returns the scenario, so first can be closed later.
        val first = start().onActivity { home = ViewModelProvider(it)[HomeViewModel::class.java] }
        waitFor("Shop Smart")
        // Three Next clicks reach the page that offers Get Started.
        repeat(3) { compose.onNodeWithText("Next").performClick(); compose.waitForIdle() }
        compose.onNodeWithText("Get Started").performClick()
        waitFor("View All")
        waitFor("Potato Chips")
        // Home asks a guest's active-order count too; that must not end the (guest's) stored state.
        compose.waitUntil(10_000) { home!!.activeOrdersState.value.let { it is UIState.Success || it is UIState.Error } }
        // Finishing onboarding must persist the seen flag, which is why the relaunch below skips
        // it.
        assertTrue(runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).onBoardingStatus.first() })
        first.close()
        ActivityScenario.launch(MainActivity::class.java)
        waitFor("View All")
        compose.onAllNodesWithText("Shop Smart").assertCountEquals(0)
    }

    @Test fun newerServerVersionAsksForUpdate() {
        backend.stub.setVersion("99.0")
        // The clock is paused before launch, so the splash does not advance until it is released.
        compose.mainClock.autoAdvance = false
        var activity: MainActivity? = null
        start(onBoardingSeen = true).onActivity { activity = it }
        Thread.sleep(1_500)
        compose.mainClock.autoAdvance = true
        waitFor("A new update is available")
        compose.onNodeWithText("Not Now").performClick()
        compose.waitForIdle()
        // Declining the update must finish the activity.
        assertTrue(activity!!.isFinishing)
    }

    @Test fun shellShowsBannerCartPillAndSwitchesTabs() {
        backend.stub.setRedBanner("Deliveries paused today")
        start(onBoardingSeen = true)
        waitFor("Deliveries paused today")
        // The banner's close control has neither text nor a content description, which singles it
        // out among the banner text's clickable siblings.
        val unlabelled = SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Deliveries paused today")) and unlabelled).performClick()
        gone("Deliveries paused today")
        compose.onNodeWithText("Categories").performClick()
        waitFor("Shop Popular Categories")
        compose.onNodeWithText("Home").performClick()
        waitFor("View All")
        // Exact text "Add" leaves out "Add to Kart". The semantics action calls the handler
        // directly, without touch input.
        compose.onAllNodesWithText("Add")[0].performSemanticsAction(SemanticsActions.OnClick)
        // the cart pill's total scrolls as a marquee for as long as the cart holds items: drive the clock by hand
        compose.mainClock.autoAdvance = false
        val end = System.currentTimeMillis() + 10_000
        // Two nodes showing ₱89.00 means both the product price and the pill total are present.
        // Each 20 ms of real time advances the clock 50 ms, and after 10 s the check fails with
        // the dump from texts().
        while (compose.onAllNodesWithText("₱89.00").fetchSemanticsNodes().size < 2) {
            check(System.currentTimeMillis() < end) { texts() }
            Thread.sleep(20)
            compose.mainClock.advanceTimeBy(50)
        }
    }

    /**
     * Joins every text in the unmerged tree with "|" and appends the count of open dialogs, giving
     * a readable failure message.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true).fetchSemanticsNodes()
        .flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }.joinToString("|") + " dialogs=" + compose.onAllNodes(isDialog()).fetchSemanticsNodes().size

    @Test fun drawerListsMenusAndLogsOut() {
        start(onBoardingSeen = true, email = "ana@mail.example")
        waitFor("View All")
        compose.onNodeWithContentDescription("Drawer Icon").performClick()
        compose.onNodeWithText("Ana").assertIsDisplayed()
        // The pharmacy entry must open a screen listing Vitamins.
        compose.onNodeWithText("CalreRio Pharmacy").performClick()
        waitFor("Vitamins")
        compose.onNodeWithText("Log Out").performScrollTo().performClick()
        compose.onNodeWithText("Yes").performClick()
        waitFor("Sign In / Sign Up")
        // Logging out must clear the stored user.
        assertNull(runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).userModel.first() })
    }

    @Test fun homeFeedShowsContainersAndTheAnnouncementOnceADay() {
        val first = start(onBoardingSeen = true, email = "ana@mail.example")
        waitFor("Deals of the Week")
        waitFor("Potato Chips Sour Cream 150g")
        // The first launch must show the announcement dialog.
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        first.close()
        var activity: MainActivity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        waitFor("View All")
        Thread.sleep(1_000)
        // After relaunching, still within the same day, no dialog may appear even after a second
        // of waiting.
        compose.onAllNodes(isDialog()).assertCountEquals(0)
        activity!!.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        // The first back press only shows this toast and keeps the activity open. The second one
        // finishes it.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity!!.isFinishing)
        activity!!.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity!!.isFinishing)
    }

    @Test fun offlineNoticeAndReloadOnReconnect() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val online = cm.getNetworkCapabilities(cm.activeNetwork)
        // The app starts on a network whose capabilities are empty. The saved online capabilities
        // are restored later.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        start(onBoardingSeen = true)
        waitFor("Search Products")
        // Waits until the app has registered its network callback, so the calls below reach it.
        compose.waitUntil(10_000) { shadowOf(cm).networkCallbacks.isNotEmpty() }
        // Even with empty capabilities, the notice stays hidden until a callback reports the
        // network lost.
        gone("No internet connection")
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        waitFor("No internet connection")
        // Capabilities are restored before onAvailable so the app sees a working network. The feed
        // must then reload, which View All shows.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        waitFor("View All")
        gone("No internet connection")
    }
}
