/*
 * Exercises the orders and account screens of MainActivity, preparing server data over HTTP rather
 * than through the UI. call posts forms, multipart uploads or JSON to backend.stub. start
 * registers a customer, saves an address, installs a Coil loader that only records image requests,
 * stores the login and launches the app. checkout and placeOrder then build orders with the
 * returned token. Each test clicks through the screens and checks the outcome in backend.stub, the
 * DataStore, Robolectric's intent and WebView shadows, or the recorded image URLs. closeApp tears
 * down the activity and loader after every test.
 */
package com.calrerio.app

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import com.google.gson.Gson
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class OrdersAccountJobsTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Shared by start, checkout and the login check in changePasswordChecksLengthThenSaves, so all
     * of them refer to the same account.
     */
    private val email = "ana@shop.example"
    private val password = "Secret12"
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = DataStoreManager(app)
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Holds the data string of every image request Coil receives, in order, for
     * viewPaymentShowsTheUploadedProof to inspect.
     */
    private val images = mutableListOf<String>()

    /** POSTs a form (or, with [json], a JSON body; with [file], multipart with that file as [fileField]). */
    private fun call(path: String, form: Map<String, String> = emptyMap(), token: String? = null,
                     json: String? = null, file: ByteArray? = null, fileField: String = "imgpayment"): String {
        // The path is appended to the base URL as given, for example "v2/register".
        val c = URL(backend.stub.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // A bearer token is sent when one is given. On the JSON branch, setRequestProperty
        // replaces it with the Basic header.
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        val body = when {
            json != null -> json.also {
                c.setRequestProperty("Content-Type", "application/json")
                // The key is sent with an empty password. NO_WRAP keeps the Base64 text free of
                // line breaks, which a header value cannot contain.
                c.setRequestProperty("Authorization", "Basic " + android.util.Base64.encodeToString("pk-stub-vault:".toByteArray(), android.util.Base64.NO_WRAP))
            }
            // Each delimiter line is "--" plus the boundary. Form fields come first, each as its
            // own part, then the file part, then the closing delimiter ending in "--".
            file != null -> "----b".let { b ->
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$b")
                form.entries.joinToString("") { "--$b\r\nContent-Disposition: form-data; name=\"${it.key}\"\r\n\r\n${it.value}\r\n" } +
                    "--$b\r\nContent-Disposition: form-data; name=\"$fileField\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\n${String(file)}\r\n--$b--\r\n"
            }
            else -> form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        }
        c.outputStream.use { it.write(body.toByteArray()) }
        // Status codes of 400 and above are read from errorStream, so the error body comes back as
        // text instead of inputStream throwing.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /** Registers the account, keeps its login the way the app does (unless [signedIn] is false) and starts the app. */
    private fun start(signedIn: Boolean = true, waitForHome: Boolean = true): String {
        call("v2/register", mapOf("firstname" to "Ana", "lastname" to "Cruz", "email" to email, "password" to password,
            "confirm_password" to password, "mobileNo" to "09171234567", "bday" to "1990-01-01", "gender" to "F"))
        // Takes the token straight from backend.stub instead of calling the login endpoint.
        val token = backend.stub.tokenFor(email)
        // Saves an address on the account so screens that read the customer's address have one.
        call("v2/customer/update", mapOf("streetNo" to "1 Main St", "provinceID" to "1", "cityID" to "1", "barangayID" to "1"), token)
        // The Gson round trip turns the customer record from backend.stub into the app's Customer
        // model.
        val customer = Gson().fromJson(Gson().toJson(backend.stub.customer(email)), Customer::class.java)
        // Images are only recorded, never loaded: a finished load cross-fades on a clock Robolectric does not advance.
        Coil.setImageLoader(ImageLoader.Builder(app).components {
            // awaitCancellation suspends until Coil cancels the request, so no image ever finishes
            // loading. Only its data string is kept.
            add(Interceptor { images.add(it.request.data.toString()); awaitCancellation() })
        }.build())
        runBlocking {
            store.clearDataStore()
            store.onBoardingVisited()
            // Stores the same token and customer pair that a sign-in stores. With signedIn false,
            // the app opens as a guest.
            if (signedIn) store.saveData(ResponseLogin(token, customer))
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Potato Chips appearing on home marks the feed as loaded. Skipping the wait lets a test
        // drive the splash with a paused clock.
        if (waitForHome) waitFor("Potato Chips")
        return token
    }

    /** Takes one product to checkout with pick-up and gives the draft order's soID. */
    private fun checkout(token: String, prodId: String = "1001"): String {
        call("v2/cart/add", mapOf("prodId" to prodId), token)
        call("v2/checkout", token = token)
        // Takes the newest order as the last entry of the customer's order list.
        val soID = backend.stub.orders(email).last()["soID"].toString()
        call("v2/delivery_address/save_pickup", mapOf("soID" to soID), token)
        return soID
    }

    /** A cash-on-pick-up order of one product. */
    private fun placeOrder(token: String, prodId: String = "1001") =
        checkout(token, prodId).also { call("v2/payment/save", mapOf("soID" to it, "pmethodID" to "12"), token) }

    /**
     * Gives the order number the screens display. The !! throws if backend.stub has no order with
     * that soID.
     */
    private fun soNo(soID: String) = backend.stub.order(soID)!!["soNo"].toString()

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks the first node showing [text] that is on screen, else scrolls to the first one. */
    private fun click(text: String) {
        // waitFor matches substrings, but the list below needs the exact text, so text must be a
        // whole label.
        waitFor(text)
        val nodes = compose.onAllNodesWithText(text)
        // isDisplayed is false for nodes that are in the tree but off screen. Only when none is
        // displayed does the first node get scrolled to.
        val shown = nodes.fetchSemanticsNodes().indices.firstOrNull { nodes[it].isDisplayed() }
        (if (shown != null) nodes[shown] else nodes[0].performScrollTo()).performClick()
        // Lets the recomposition or navigation the click starts settle before the next step.
        compose.waitForIdle()
    }

    private fun openAccount(row: String) {
        click("My Account")
        click(row)
    }

    private fun <T : View> findView(type: Class<T>, match: (T) -> Boolean): T? {
        var found: T? = null
        // onActivity runs the search on the main thread and returns afterwards, so found is set
        // when it is read. It stays null when no view matches.
        scenario.onActivity { a -> found = a.window.decorView.descendants().filterIsInstance(type).firstOrNull(match) }
        return found
    }

    /** The activity is closed so that no view model of this test keeps working into the next one. */
    @After fun closeApp() {
        // The guard covers tests that fail before start launches the activity.
        if (::scenario.isInitialized) scenario.close()
        // Drops the recording loader so the next test begins with Coil's default.
        Coil.reset()
    }

    @Test fun ordersTabListsOrdersCancelsAndReorders() {
        val token = start()
        val active = placeOrder(token)
        // A second order, for another product, is completed by backend.stub so that it is listed
        // under Completed.
        val done = placeOrder(token, "1005")
        backend.stub.completeOrder(done)
        click("Orders")
        waitFor(soNo(active))
        click("Cancel Order")
        click("Yes, Cancel It")
        // Cancelling must change the order's state at the server to cancelled.
        compose.waitUntil(10_000) { backend.stub.order(active)!!["state"] == "cancelled" }
        click("Completed")
        waitFor(soNo(done))
        click("Reorder")
        click("Yes, Continue")
        compose.waitUntil(10_000) { backend.stub.cart(email).containsKey("1005") }
        // Reorder must add the completed order's product to the server cart with a quantity of 1.
        assertEquals(1, backend.stub.cart(email)["1005"])
    }

    @Test fun ordersTabAsksGuestsToLogIn() {
        start(signedIn = false)
        click("Orders")
        waitFor("Create an account or log in to access this page.")
    }

    @Test fun viewPaymentShowsTheUploadedProof() {
        val token = start()
        val soID = checkout(token)
        // Uploads a payment proof as a multipart file. View Payment must then request an image
        // whose URL contains files/pay-, which the recording loader captures.
        call("v2/payment/upload", mapOf("soID" to soID, "pmethodID" to "10", "subPayMethodID" to "1001"), token, file = "PNG".toByteArray())
        click("Orders")
        waitFor(soNo(soID))
        click("View Payment")
        compose.waitUntil(10_000) { images.any { it.contains("files/pay-") } }
    }

    @Test fun orderDetailsShowHeaderAndItems() {
        val token = start()
        val soID = placeOrder(token)
        click("Orders")
        click(soNo(soID))
        waitFor("Ordered Items")
        waitFor("Potato Chips Sour Cream 150g")
        waitFor("Order Summary")
    }

    @Test fun orderDetailsRemoveAPrescription() {
        val token = start()
        val soID = checkout(token, "3003")
        // Attaches one prescription image under the field image1, so the order details list it
        // with a Remove action. Removing it must bring the count to 0.
        call("v2/delivery_address/upload_prescription", mapOf("soID" to soID), token, file = "IMG".toByteArray(), fileField = "image1")
        call("v2/payment/save", mapOf("soID" to soID, "pmethodID" to "10", "subPayMethodID" to "1001"), token)
        click("Orders")
        click(soNo(soID))
        click("Remove")
        compose.waitUntil(10_000) { backend.stub.order(soID)!!["prescriptions"] == 0 }
    }

    @Test fun myProfileSavesCityAndBarangay() {
        start()
        openAccount("My Profile")
        click("Makati City")
        click("Quezon City")
        // Choosing Quezon City changes the barangay choices. The barangay field is then found by
        // position under its title.
        val title = compose.onNodeWithText("Barangay *").performScrollTo().fetchSemanticsNode().boundsInRoot
        val arrows = compose.onAllNodes(hasClickAction())
        // Among clickable nodes below the Barangay title and not left of the screen, the topmost
        // one is the field's opener.
        arrows[arrows.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top > title.bottom && it.value.boundsInRoot.left >= 0 }
            .minBy { it.value.boundsInRoot.top }.index].performClick()
        click("Cubao")
        // Scrolls to the lower part of the form before Update Profile is clicked.
        compose.onNodeWithText("I confirm to delete my account").performScrollTo()
        click("Update Profile")
        // backend.stub must store the chosen ids: 4 for the barangay and 2 for the city.
        compose.waitUntil(10_000) { backend.stub.customer(email)!!["barangayID"] == 4 }
        assertEquals(2, backend.stub.customer(email)!!["cityID"])
    }

    @Test fun changePasswordChecksLengthThenSaves() {
        start()
        openAccount("Change Password")
        // Fields in order: current password, new password, confirmation.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(password)
        // "abc" has 3 characters, below the six the message asks for.
        fields[1].performTextInput("abc")
        fields[2].performTextInput("abc")
        click("Save")
        waitFor("Password must be at least six (6) or more characters")
        fields[0].performTextReplacement("Wrong111")
        fields[1].performTextReplacement("NewPass34")
        fields[2].performTextReplacement("NewPass34")
        click("Save")
        waitFor("The current password is incorrect.")
        fields[0].performTextReplacement(password)
        click("Save")
        // The new password counts as saved once a login with it returns an access_token.
        compose.waitUntil(10_000) {
            call("v2/login", mapOf("username" to email, "password" to "NewPass34")).contains("access_token")
        }
    }

    @Test fun deleteAccountNeedsTheRightCodeThenSignsOut() {
        start()
        openAccount("My Profile")
        val label = compose.onNodeWithText("I confirm to delete my account").performScrollTo().fetchSemanticsNode().boundsInRoot
        val boxes = compose.onAllNodes(hasClickAction())
        // The checkbox is the clickable node whose vertical centre lies within the label's band
        // and whose right edge is left of the label.
        boxes[boxes.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in label.top..label.bottom && it.boundsInRoot.right <= label.left }].performClick()
        click("Delete")
        // A recorded code shows that the Delete click asked backend.stub to issue one.
        compose.waitUntil(10_000) { backend.stub.lastCode(email) != null }
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("000000")
        click("Verify and Proceed Deletion")
        waitFor("The verification code is invalid.")
        // Replaces the rejected entry with the code backend.stub actually issued.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(backend.stub.lastCode(email)!!)
        click("Verify and Proceed Deletion")
        waitFor("Account Password")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(password)
        click("Proceed Deletion")
        // Both the server account and the stored login must be gone.
        compose.waitUntil(10_000) { backend.stub.customer(email) == null && runBlocking { store.userModel.first() } == null }
    }

    @Test fun myCardsListsAndRemovesASavedCard() {
        val token = start()
        val soID = checkout(token)
        val card = """{"card":{"number":"4111111111111111","expMonth":"12","expYear":"2099","cvc":"123"}}"""
        // Tokenizes the card through the JSON branch of call and keeps paymentTokenId from the
        // reply.
        val payToken = Gson().fromJson(call("payments/v1/payment-tokens", json = card), Map::class.java)["paymentTokenId"].toString()
        val pay = call("v2/maya/vault_payment_save_card", mapOf("soID" to soID, "cardHolderFname" to "Ana",
            "cardHolderLname" to "Cruz", "mayaPaymentToken" to payToken), token)
        // Takes the first quoted value after "verificationUrl" in the save-card reply and fetches
        // it with a plain GET before the cards screen opens. The !! throws if the reply has no
        // such value.
        URL(Regex("\"verificationUrl\":\"([^\"]+)\"").find(pay)!!.groupValues[1]).readText()
        openAccount("Debit / Credit Cards")
        // The listed card shows its first six and last four digits with the rest masked.
        waitFor("411111****1111")
        click("Remove")
        click("Yes, Remove it")
        compose.waitUntil(10_000) { backend.stub.cards(email).isEmpty() }
    }

    @Test fun myPointsShowTotalAndTabs() {
        start()
        openAccount("CalreRio Points")
        waitFor("Welcome bonus")
        waitFor("+50")
        // Redeemed, then Earned again before the pager settles: the Earned page stays composed, and
        // the redeemed ledger that arrives meanwhile must not take its place.
        compose.mainClock.autoAdvance = false
        click("Points Redeemed")
        compose.mainClock.advanceTimeBy(100)
        click("Points Earned")
        compose.mainClock.autoAdvance = true
        // Real time passes for the redeemed ledger request while the clock runs on its own again.
        Thread.sleep(500)
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Welcome bonus").fetchSemanticsNodes().isNotEmpty())
        click("Points Redeemed")
        // Once Redeemed is really shown, the earned entry Welcome bonus must leave the screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Welcome bonus").fetchSemanticsNodes().isEmpty() }
        click("How to Earn")
        waitFor("Shop Now")
    }

    @Test fun privacyPolicyAndAboutUsShowTheirPages() {
        start()
        openAccount("Privacy Policy")
        compose.waitUntil(10_000) { findView(TextView::class.java) { it.text.contains("We collect only the data") } != null }
        // Back returns to the account list, where About CalreRio is clicked.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("About CalreRio")
        compose.waitUntil(10_000) { findView(WebView::class.java) { true } != null }
        // Robolectric's WebView renders nothing, so the shadow's last loaded URL is checked and
        // the asset's text is read separately.
        assertEquals("file:///android_asset/about_us.html", shadowOf(findView(WebView::class.java) { true }).lastLoadedUrl)
        assertTrue(app.assets.open("about_us.html").bufferedReader().readText().contains("About CalreRio"))
    }

    @Test fun contactRowsLeaveTheApp() {
        start()
        // Each call takes the next started activity from the shadow's queue, so calls must follow
        // the order of the clicks.
        val started = { shadowOf(app).nextStartedActivity }
        openAccount("support@shop.example")
        // The email row starts a chooser whose wrapped ACTION_SEND intent is carried in
        // EXTRA_INTENT.
        val mail = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("support@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        click("09000000000")
        assertEquals("tel:09000000000", started().dataString)
        click("Let's chat on FB Messenger")
        assertTrue(started().dataString!!.startsWith("fb-messenger://"))
    }

    @Test fun updateOpensTheStorePage() {
        // A server version of 99.0 makes the app offer an update on launch.
        backend.stub.setVersion("99.0")
        // The splash runs with the clock paused, as ShellJobsTest starts it.
        compose.mainClock.autoAdvance = false
        start(waitForHome = false)
        // Real time passes for background work while the compose clock stays still.
        Thread.sleep(1_500)
        compose.mainClock.autoAdvance = true
        click("Update Now")
        // Update Now must open the store page for this package through a market URI.
        assertEquals("market://details?id=com.calrerio.app", shadowOf(app).nextStartedActivity.dataString)
    }
}
