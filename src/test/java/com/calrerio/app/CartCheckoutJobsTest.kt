/*
 * Covers the cart and checkout flows from product cards to placed orders, with MainActivity driven
 * against the HTTP server that BackendRule starts. start clears the data store, launches the app,
 * takes the activity's HomeViewModel and AuthViewModel, signs up and signs in through them, and
 * then adds products one at a time. Screens are then driven by text through click, type and find.
 * find moves the clock and scrolls the page's list until a placed node matches. Each test ends by
 * checking the server's records for the signed-in email: orders, cart, addresses and uploaded
 * files.
 */
package com.calrerio.app

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrerio.app.model.Product
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.CartUpdateState
import com.calrerio.app.state.UIState
import java.io.ByteArrayInputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall screen qualifier lets more of each page be placed without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class CartCheckoutJobsTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Every server lookup in this class uses this address, the account that start signs up.
     */
    private val email = "ann@example.com"
    private lateinit var home: HomeViewModel
    private lateinit var auth: AuthViewModel
    private lateinit var activity: MainActivity

    /** Starts past onboarding, registers and signs in through the app, and fills the server cart. */
    private fun start(vararg prodIDs: String, signIn: Boolean = true) {
        // The data store is cleared and onboarding is marked as seen, so each launch starts fresh
        // on home.
        runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).run { clearDataStore(); onBoardingVisited() } }
        // Location permissions count as already granted, so no permission prompt appears during
        // checkout.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        compose.mainClock.autoAdvance = false
        // The view models come from the activity's ViewModelProvider, so later calls act on the
        // activity-scoped instances.
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            activity = it
            home = ViewModelProvider(it)[HomeViewModel::class.java]
            auth = ViewModelProvider(it)[AuthViewModel::class.java]
        }
        if (signIn) {
            // Sign-up must report success before sign-in is attempted with the same password.
            auth.signUpUser(RegisterUser("Ann", "Lee", "1990-01-01", "Female", email, "09171234567", "Secret12", "Secret12"))
            compose.until { auth.registerUIState.value is UIState.Success }
            auth.signInUser(email, "Secret12")
            compose.until { auth.loginUIState.value is UIState.Success }
        }
        // Products are added one at a time, each with price 89.00, and each add must be confirmed
        // before the next starts.
        prodIDs.forEach { id ->
            home.addToCart(Product(prodID = id, price = "89.00"))
            // The app's own state, not only the stand-in's cart: an earlier add finishing late would stand as the last update.
            compose.until { (home.cartUpdateUIState.value as? CartUpdateState.Success)?.product?.prodID == id }
        }
    }

    private fun waitFor(text: String) = compose.until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Clicks the node showing [text]; for a text that handles its own taps (a drop-down's field), the clickable without
     * text in its row (the arrow).
     */
    private fun click(text: String) {
        val n = node(text)
        // If the node with the text is itself clickable, it is clicked; otherwise the click goes
        // to its textless neighbour, and half a second of clock time then lets the result show.
        if (SemanticsActions.OnClick in n.fetchSemanticsNode().config) n.performSemanticsAction(SemanticsActions.OnClick)
        else clickBeside(text)
        compose.mainClock.advanceTimeBy(500)
    }

    /** Clicks the clickable without text next to [text] (a drop-down's arrow after it, else a checkbox before it). */
    private fun clickBeside(text: String) {
        val node = node(text).fetchSemanticsNode()
        // The candidates are the node's siblings under the same parent; parent!! fails for a root
        // node.
        val siblings = node.parent!!.children
        val i = siblings.indexOfFirst { it.id == node.id }
        // The next sibling is tried before the previous one; first throws if neither is clickable
        // without text.
        val target = listOfNotNull(siblings.getOrNull(i + 1), siblings.getOrNull(i - 1))
            .first { SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config }
        compose.onNode(SemanticsMatcher("beside $text") { it.id == target.id }).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun node(text: String) = find(hasText(text))

    /** Types into a field; the clock then moves on so that the next click sees the text. */
    private fun type(placeholder: String, value: String) {
        // performTextInput adds to the field's current text, and the field is found by the
        // placeholder it shows.
        find(hasSetTextAction() and hasText(placeholder)).performTextInput(value)
        compose.mainClock.advanceTimeBy(500)
    }

    /** Waits for a placed node matching [matcher] (a list composes some rows ahead unplaced), scrolling the page's list down while there is none. */
    private fun find(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Nodes that are composed but not yet placed are skipped.
        val placed = matcher and SemanticsMatcher("placed") { it.layoutInfo.isPlaced }
        compose.until {
            compose.onAllNodes(placed).fetchSemanticsNodes().isNotEmpty().also { found ->
                val list = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().firstOrNull { it.boundsInRoot.left >= 0 }
                if (!found && list != null) compose.onNode(SemanticsMatcher("list") { it.id == list.id })
                    .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 300f) }
            }
        }
        return compose.onAllNodes(placed)[0]
    }


    /**
     * single() fails unless the account has exactly one order.
     */
    private fun order() = backend.stub.orders(email).single()

    private fun toCheckout() {
        click("Your Kart")
        click("Continue to Checkout")
        click("Proceed to Checkout")
        waitFor("how you want to get your groceries")
    }

    private fun toPayment() {
        toCheckout()
        // The page may still be loading the order and go back to its first tab: pick again until the store shows.
        compose.until { compose.onAllNodesWithText("Pick-up Address").fetchSemanticsNodes().isNotEmpty().also { if (!it) click("Pick-up") } }
        click("Proceed to Payment")
        click("Got It")
    }

    @Test fun productCardActionsReachTheServerCart() {
        start()
        // Matches nodes inside the card that shows "Potato Chips".
        val card = hasAnyAncestor(hasText("Potato Chips", substring = true))
        waitFor("Potato Chips")
        compose.onNode(hasText("Add") and card).performSemanticsAction(SemanticsActions.OnClick)
        // Each card action must change the server's quantity for 1001 before the next runs: 1,
        // then 2, then back to 1.
        compose.until { backend.stub.cart(email)["1001"] == 1 }
        compose.onNode(hasContentDescription("add item") and card).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { backend.stub.cart(email)["1001"] == 2 }
        compose.onNode(hasContentDescription("remove item") and card).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { backend.stub.cart(email)["1001"] == 1 }
        click("Notify Me")
        compose.until { backend.stub.notified(email).isNotEmpty() }
        click("Your Kart")
        compose.onNodeWithContentDescription("Remove").performSemanticsAction(SemanticsActions.OnClick)
        // Removing from the kart needs this confirmation before the server cart becomes empty.
        click("Yes, Remove It")
        compose.until { backend.stub.cart(email).isEmpty() }
        waitFor("Your kart is empty")
    }

    /** A guest's quantity as the app reads it back from its local cart. */
    private fun localQty(prodID: String) = home.getCartUIState.value.firstOrNull { it.prodID == prodID }?.localCartQty

    /**
     * Without sign-in, quantities are read back from the app's cart state instead of the server.
     */
    @Test fun guestQuantitiesStickInTheLocalCart() {
        start(signIn = false)
        val card = hasAnyAncestor(hasText("Potato Chips", substring = true))
        waitFor("Potato Chips")
        compose.onNode(hasText("Add") and card).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { localQty("1001") == 1 }
        find(hasContentDescription("add item") and card).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { localQty("1001") == 2 }
        // Opening the product page gives its own add button and "add" control, checked against
        // product 1005.
        click("Orange Juice 1L")
        click("Add to Kart")
        compose.until { localQty("1005") == 1 }
        find(hasContentDescription("add")).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { localQty("1005") == 2 }
        // Waits until a node showing the quantity 2 is placed.
        node("2")
        click("Go to My Kart")
        waitFor("398.00")
        // A suggestion added from the kart, then raised on its card, shows the raised quantity.
        val suggestion = hasAnyAncestor(hasText("Chocolate Wafer Bar", substring = true))
        find(hasText("Add") and suggestion).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { localQty("1002") == 1 }
        find(hasContentDescription("add item") and suggestion).performSemanticsAction(SemanticsActions.OnClick)
        compose.until { localQty("1002") == 2 }
        // Finding the remove control shows that the suggestion's card now shows quantity controls.
        find(hasContentDescription("remove item") and suggestion)
    }

    @Test fun cartContinuesToCheckout() {
        start("1001")
        toCheckout()
        // The order created on reaching checkout must list exactly the one product at quantity 1.
        assertEquals(mapOf("1001" to 1), order()["items"])
    }

    @Test fun shortStockIsAppliedOnTheAvailabilityPage() {
        start("1004", "1001")
        // Stock for 1004 drops to zero after it was added, so the availability page must flag it.
        backend.stub.setInventory("1004", 0)
        click("Your Kart")
        click("Continue to Checkout")
        click("Proceed to Checkout")
        waitFor("Available: 0")
        click("Update My Kart")
        click("Remove These Items")
        // Only the item that is still in stock may remain in the server cart.
        compose.until { backend.stub.cart(email) == mapOf("1001" to 1) }
    }

    @Test fun deliveryAddressIsAddedAndPickUpChosen() {
        start("1001")
        toCheckout()
        click("Add Address")
        type("First Name", "Ann")
        type("Last Name", "Lee")
        type("Mobile No.", "09171234567")
        click("Select city"); click("Makati City")
        // Barangays load after a city is picked, so the list must have loaded before one is
        // chosen.
        compose.until { auth.getBarangaysUIState.value is UIState.Success }
        click("Select barangay"); click("Poblacion")
        type("Unit / House Number, Building, Street Name", "1 Ayala Ave")
        // The save-address checkbox sits beside its label and has no text of its own.
        clickBeside("Save Address")
        click("Submit")
        compose.until { backend.stub.addresses(email).size == 1 }
        assertEquals("DELIVERY", order()["deliveryType"])
    }

    @Test fun pickUpIsChosenBesideTheStoreMap() {
        start("1001")
        toPayment()
        // The signed-up name shown on the payment page confirms that it loaded.
        waitFor("Ann Lee")
        assertEquals("PICKUP", order()["deliveryType"])
    }

    /** Answers the file picker that the app just opened with a file of these bytes. */
    private fun pickFile(name: String, bytes: ByteArray) {
        // The content resolver serves the bytes at this URI, and the result handed to the app
        // carries the URI.
        val uri = Uri.parse("content://media/$name")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        // The app must have just started an activity for a result, such as a file picker, or there
        // is nothing to answer.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test fun prescriptionImagesAreUploaded() {
        // A cart holding 3003 leads checkout to the prescription upload step.
        start("3003")
        click("Your Kart")
        click("Continue to Checkout")
        click("Proceed to Checkout")
        click("Browse Files")
        val bytes = byteArrayOf(1, 2, 3, 4)
        pickFile("rx.jpg", bytes)
        click("rx.jpg")
        compose.onNodeWithContentDescription("Close").performSemanticsAction(SemanticsActions.OnClick)
        val uploaded = mutableListOf<String>()
        // The unconfined collector records upload results as they are emitted, and it stops once
        // the upload step is passed.
        val job = GlobalScope.launch(Dispatchers.Unconfined) {
            home.uploadPrescriptionsUIState.collect { state -> (state as? UIState.Success)?.data?.forEach { uploaded += it.fileName!! } }
        }
        click("Submit")
        waitFor("how you want to get your groceries")
        job.cancel()
        // Exactly one file must be uploaded, and the server's copy must have the same bytes as the
        // picked file.
        assertArrayEquals(bytes, backend.stub.uploadedFile(uploaded.single()))
    }

    @Test fun promoAndNewCardGoToThePaymentPage() {
        start("1001")
        toPayment()
        type("Enter promo code", "FREESHIP")
        click("Apply")
        // The promo code must be recorded on the order before payment is chosen.
        compose.until { order()["promoCode"] == "FREESHIP" }
        click("Select Payment Method"); click("Credit/Debit Card")
        click("Add New Card")
        type("First Name", "Ann")
        type("Last Name", "Lee")
        type("Enter 16-digit card number", "4111111111111111")
        click("MM"); click("12")
        click("YYYY"); click("2030")
        type("Enter your code", "123")
        click("Place Order")
        // With the new card, the order's payment method id must become "13", and a payment web
        // page must open.
        compose.until { order()["pmethodID"] == "13" }
        compose.until { webView() != null }
    }

    @Test fun proofOfPaymentPlacesTheOrderOnce() {
        start("1005")
        toPayment()
        click("Select Payment Method"); click("GCash")
        click("Select")
        // The last node showing "GCash" is the option in the list that was just opened.
        compose.onAllNodesWithText("GCash").run { get(fetchSemanticsNodes().size - 1) }.performSemanticsAction(SemanticsActions.OnClick)
        click("Upload Proof of Payment")
        val png = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)
        pickFile("proof.png", png)
        waitFor("proof.png")
        click("Place Order")
        waitFor("Order Successfully Placed")
        assertEquals("placed", order()["state"])
        // The order's proof of payment must be exactly one file, with the picked bytes.
        assertArrayEquals(png, backend.stub.paymentProofs(order()["soID"] as String).single())
    }

    /**
     * Searches the activity's whole view tree, depth first, for a WebView.
     */
    private fun webView() = activity.window.decorView.descendants().filterIsInstance<WebView>().firstOrNull()

    @Test fun walletPaymentPageEndsInOrderDetails() {
        start("1001")
        toPayment()
        click("Select Payment Method"); click("Pay with Maya")
        click("Place Order")
        compose.until { webView() != null }
        val page = webView()!!
        // The loaded URL is requested over HTTP; the connection's URL after the request gives the
        // address that a followed redirect leads to.
        val verified = URL(shadowOf(page).lastLoadedUrl).openConnection().run { inputStream.close(); url.toString() }
        // The app's WebViewClient is told that this page started loading, as the web view would
        // report it.
        shadowOf(page).webViewClient.onPageStarted(page, verified, null)
        waitFor("Order Successfully Placed")
        assertEquals(true, order()["paid"])
    }

    @Test fun placedOrderShowsItsSummaryThenShopsAgain() {
        start("1001")
        toPayment()
        click("Select Payment Method"); click("Cash on Delivery")
        click("Place Order")
        waitFor("Order Successfully Placed")
        node("Potato Chips Sour Cream 150g x 1")
        // Cash on delivery must record payment method "12" on the order.
        assertEquals("12", order()["pmethodID"])
        click("Shop Again")
        waitFor("Best Sellers")
        // Shop Again must leave the server cart empty.
        assertTrue(backend.stub.cart(email).isEmpty())
    }
}
