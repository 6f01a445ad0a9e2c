package com.calrerio.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private fun start(onBoardingSeen: Boolean = false): ActivityScenario<MainActivity> {
        val store = DataStoreManager(ApplicationProvider.getApplicationContext())
        runBlocking { store.clearDataStore(); if (onBoardingSeen) store.onBoardingVisited() }
        return ActivityScenario.launch(MainActivity::class.java)
    }

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun firstRunShowsOnboardingThenHome() {
        start()
        waitFor("Shop Smart")
        repeat(3) { compose.onNodeWithText("Next").performClick(); compose.waitForIdle() }
        compose.onNodeWithText("Get Started").performClick()
        waitFor("Best Sellers")
        waitFor("Potato Chips")
    }
}
