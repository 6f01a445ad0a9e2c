/*
 * Launches MainActivity twice under Robolectric against the backend rule's stub, which is told to
 * treat one account as signed in, and checks the first-run and repeat-run paths by waiting for
 * known texts. After each stage, step logs every text node and saves a PNG of the window. The
 * DataStore is cleared first so the first launch begins with empty stored data.
 */
package com.calrerio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program as a user does, against the stand-in, for a signed-in customer: the first
 * launch (onboarding, then Home) and a second launch (splash, then Home). Prints the visible texts of each step and writes
 * target/screenshots/<step>.png. Run: mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    /**
     * The backend is the outer rule, so it starts before the Compose rule and stops after it, and
     * is already serving when the activity launches.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Polls for up to 15,000 ms and fails the test on timeout. A substring match lets "View All"
     * match a longer label.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun step(name: String, scenario: ActivityScenario<MainActivity>) {
        compose.waitForIdle()
        // The unmerged tree keeps labels that are merged into a parent. A node can hold several
        // Text values, hence flatMap.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("== $name: " + texts.joinToString(" | "))
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // NATIVE graphics mode makes draw produce real pixels. A decor view of zero width or
            // height would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory. mkdirs creates the folder on the
            // first step.
            val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test fun start() {
        runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).clearDataStore() }
        backend.stub.signedIn("ana@mail.example")
        val first = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Shop Smart")
        step("1-onboarding", first)
        // Three clicks reach the page that shows "Get Started".
        repeat(3) { compose.onNodeWithText("Next").performClick(); compose.waitForIdle() }
        step("2-onboarding-last", first)
        compose.onNodeWithText("Get Started").performClick()
        waitFor("View All")
        step("3-home", first)
        // Closing the first activity before relaunching makes the second launch a fresh start that
        // reads what the first run stored.
        first.close()
        val second = ActivityScenario.launch(MainActivity::class.java)
        // With the clock frozen, the splash stays on screen. The loop steps 100 frames, with real
        // sleeps between them, before the capture.
        compose.mainClock.autoAdvance = false
        repeat(100) { Thread.sleep(20); compose.mainClock.advanceTimeByFrame() }
        step("4-splash", second)
        // The clock is restored, or waitFor could never reach Home.
        compose.mainClock.autoAdvance = true
        waitFor("View All")
        step("5-home-again", second)
    }
}
