package com.calrerio.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStub

/** Registers an account at the stand-in and stores its session, as a signed-in customer's app holds it. */
internal fun BackendStub.signedIn(email: String) {
    val form = "firstname=Ana&lastname=Cruz&email=$email&password=Secret1&confirm_password=Secret1"
    val http = URL(baseUrl() + "v2/register").openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    http.outputStream.use { it.write(form.toByteArray()) }
    check(http.responseCode == 200) { http.errorStream?.reader()?.readText() ?: "" }
    val customer = Gson().fromJson(Gson().toJson(customer(email)), Customer::class.java)
    runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).saveData(ResponseLogin(tokenFor(email), customer)) }
}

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
        waitFor("View All")
        waitFor("Potato Chips")
    }
}
