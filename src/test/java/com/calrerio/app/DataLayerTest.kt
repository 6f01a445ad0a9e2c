/*
 * Checks the view models MainActivity obtains by calling HomeViewModel and AuthViewModel directly
 * instead of through the UI. Results are observed through their UIState flows, DataStoreManager
 * and backend.stub. start resets the store and launches the activity only to take its view models
 * from the ViewModelProvider; the compose rule is used only for polling with waitUntil. One test
 * covers sign-up, a rejected and an accepted sign-in, and a cart written to the server. The other
 * covers a guest's local cart and the sign-out that an unauthorized reply causes.
 */
package com.calrerio.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrerio.app.model.Product
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer as Hilt wires it for MainActivity's view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private val store = DataStoreManager(ApplicationProvider.getApplicationContext())
    private lateinit var home: HomeViewModel
    private lateinit var auth: AuthViewModel

    @Before fun start() {
        runBlocking { store.clearDataStore(); store.onBoardingVisited() }
        // onActivity runs the block before returning, so home and auth are set before any test
        // body runs.
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            home = ViewModelProvider(it)[HomeViewModel::class.java]
            auth = ViewModelProvider(it)[AuthViewModel::class.java]
        }
    }

    /**
     * Skips every state other than Success or Error, then reads once more. If neither state
     * arrives within ten seconds, waitUntil throws and the test fails.
     */
    private fun <T> awaitState(read: () -> UIState<T>): UIState<T> {
        compose.waitUntil(10_000) { read().let { it is UIState.Success || it is UIState.Error } }
        return read()
    }

    private fun signUpAndIn(email: String) {
        auth.signUpUser(RegisterUser("Ann", "Lee", "1990-01-01", "Female", email, "09171234567", "Secret12", "Secret12"))
        assertTrue(awaitState { auth.registerUIState.value } is UIState.Success)
        auth.signInUser(email, "Wrong999")
        // A wrong password must first produce exactly this Error value, and only then does the
        // right password sign in.
        assertEquals(UIState.Error("Invalid email or password."), awaitState { auth.loginUIState.value })
        auth.signInUser(email, "Secret12")
        // There is no assertion here: a timeout of waitUntil is what fails the test.
        compose.waitUntil(10_000) { auth.loginUIState.value is UIState.Success }
    }

    @Test fun signedInCartGoesToTheServerAndTheLoginIsStored() {
        signUpAndIn("ann@example.com")
        // The successful sign-in must have written the customer's email into the stored login.
        assertEquals("ann@example.com", runBlocking { store.userModel.first() }?.customer?.email)
        home.loadDashboardData()
        // Waits for categories as the sign that loadDashboardData has finished, before adding to
        // the cart.
        compose.waitUntil(10_000) { runBlocking { home.getAllCategories().first() }.isNotEmpty() }
        home.addToCart(Product(id = 1, prodID = "1001"))
        // The server cart for this email must hold product 1001 with a quantity of 1.
        compose.waitUntil(10_000) { backend.stub.cart("ann@example.com")["1001"] == 1 }
    }

    @Test fun guestCartStaysLocalAndA401SignsOut() {
        // Nothing has signed in here because start cleared the store, so the add is a guest add
        // and only appears in getCartUIState.
        home.addToCart(Product(id = 2, prodID = "1002", price = "145.00"))
        compose.waitUntil(10_000) { home.getCartUIState.value.any { it.prodID == "1002" } }
        // Stores a login whose token is expected to be rejected. getAddressList then gets an
        // unauthorized reply, and the app must clear the stored user.
        runBlocking { store.saveData(ResponseLogin(accessToken = "expired", customer = null)) }
        home.getAddressList()
        compose.waitUntil(10_000) { runBlocking { store.userModel.first() } == null }
        assertNull(runBlocking { store.userModel.first() })
    }
}
