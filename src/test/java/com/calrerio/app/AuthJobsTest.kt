/*
 * Drives the app's sign-in, sign-up, password reset, OTP and log-out screens end to end under
 * Robolectric, against the HTTP server that BackendRule starts. Each test may first create an
 * account by posting straight to that server, then calls start to seed the data store and launch
 * MainActivity. Screens are worked through Compose semantics actions, and every wait goes through
 * until. Compose's clock only moves when a test moves it, so screen changes need until or
 * advanceTimeBy before the next lookup. Results are checked both on screen and in the server's
 * records or the data store.
 */
package com.calrerio.app

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrerio.app.ui.FacebookUtil
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The social sign-in services are stand-ins: Google's result is an intent carrying a
 * GoogleSignInAccount, Facebook's a LoginClient.Result given to the app's callback manager.
 */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    /**
     * Backend is the outer rule, so the server and its base-URL property exist before the Compose
     * rule starts and are removed only after it finishes.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Each read builds a new DataStoreManager on the application context.
     */
    private val store get() = DataStoreManager(context)
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun start(login: ResponseLogin? = null) {
        // A device starts the manifest's providers with the app; Robolectric does so on demand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.calrerio.app.FacebookInitProvider")
        // The store is cleared, onboarding is marked as seen and an optional login is saved, all
        // before launch, so the app starts on home either as a guest or already signed in.
        runBlocking { store.clearDataStore(); store.onBoardingVisited(); login?.let { store.saveData(it) } }
        // Home's banner carousel never rests, so the test moves the clock itself.
        compose.mainClock.autoAdvance = false
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The product name on home is the sign that launch and the first data load are done.
        waitFor("Potato Chips")
    }

    /**
     * Creates an account by posting a form-encoded body to the server directly, without the app;
     * fields defaults to a matching password pair, and a caller can pass other fields, such as
     * by_fb=1&fb_id=fb-77 for a Facebook-linked account.
     */
    private fun register(email: String, fields: String = "password=Secret1&confirm_password=Secret1") {
        val c = URL(backend.stub.baseUrl() + "v2/register").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("firstname=Ada&lastname=Byron&email=$email&$fields".toByteArray()) }
        // A failed registration stops the test here instead of surfacing later as a wait that
        // times out.
        assertEquals(200, c.responseCode)
    }

    /**
     * The match is on a substring, so waitFor("successfully created") also matches a longer
     * message.
     */
    private fun waitFor(text: String) = compose.until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun clickable(text: String): SemanticsNodeInteraction {
        // Matches nodes whose text equals the argument and that are clickable; when several match,
        // the first in semantics order is the one used.
        compose.until { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
    }

    /**
     * Clicking through the semantics action does not depend on the node being on screen.
     */
    private fun tap(text: String) = clickable(text).performSemanticsAction(SemanticsActions.OnClick)

    /** Taps the clickable without text beside a text (a checkbox or an arrow): clicks go by semantics, so none needs scrolling. */
    private fun tapBeside(text: String) {
        // The text's bounds in root coordinates serve as the reference row.
        val t = compose.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("beside $text") {
            val b = it.boundsInRoot
            // A match has no text, its centre falls within the text's vertical span, and it lies
            // wholly to the left or right; for a text spanning top 100 to bottom 140 and left 50
            // to right 200, a checkbox with left 10, right 40 and centre y 120 matches.
            SemanticsProperties.Text !in it.config && b.center.y in t.top..t.bottom && (b.right <= t.left || b.left >= t.right)
        }).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * field counts all editable nodes in semantics order; type(5, ...) waits until at least six
     * exist and writes into the sixth, replacing whatever it held.
     */
    private fun type(field: Int, text: String) {
        compose.until { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > field }
        compose.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)
    }

    private fun openDrawer() {
        compose.onNodeWithContentDescription("Drawer Icon").performSemanticsAction(SemanticsActions.OnClick)
        // With auto-advance off, the drawer's animation only runs while the clock is moved by
        // hand.
        compose.mainClock.advanceTimeBy(1_000)
    }

    private fun openLogin() {
        openDrawer()
        tap("Sign In / Sign Up")
        waitFor("Returning Customer")
        // The extra second lets the login screen's transition finish before its fields are looked
        // up.
        compose.mainClock.advanceTimeBy(1_000)
    }

    private fun addFirstProductToCart() {
        tap("Add")
        // The node with the "Cart" description shows up once the cart holds something; the log-out
        // test waits for it to disappear.
        compose.until { compose.onAllNodesWithContentDescription("Cart").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * The guest adds product 1001 and then signs in; once the correct password is entered, the
     * account's server cart must contain that product.
     */
    @Test fun logInWithWrongThenRightPasswordTakesTheGuestCartAlong() {
        register("lin@example.com")
        start()
        addFirstProductToCart()
        openLogin()
        type(0, "lin@example.com")
        type(1, "Wrong1")
        tap("Sign In")
        // The error message must appear before the retry, which shows that the first attempt
        // reached the server and was refused.
        waitFor("Invalid email or password.")
        type(1, "Secret1")
        tap("Sign In")
        compose.until { backend.stub.cart("lin@example.com").containsKey("1001") }
        waitFor("Potato Chips")
        // The signed-in customer stored in the data store must be the account just used.
        assertEquals("lin@example.com", runBlocking { store.userModel.first()?.customer?.email })
    }

    @Test fun signUpChecksTheFormThenCreatesTheAccount() {
        start()
        openLogin()
        tap("New Customer")
        waitFor("Create an Account")
        type(0, "Ada")
        type(1, "Byron")
        tap("Date of Birth")
        // The main looper is run until idle so the date picker dialog is shown before it is read;
        // its positive button accepts the preset date.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The gender field is opened through the clickable beside its label, not through the
        // label.
        tapBeside("Gender")
        tap("Male")
        // An address with no top-level domain must be rejected with a message before the corrected
        // one is sent.
        type(2, "ada@example")
        type(3, "09171234567")
        type(4, "Secret1")
        type(5, "Secret1")
        tapBeside("I agree to")
        tap("Sign Up")
        waitFor("Please enter a valid email address")
        type(2, "ada@example.com")
        tap("Sign Up")
        waitFor("successfully created")
        assertNotNull(backend.stub.customer("ada@example.com"))
    }

    @Test fun googleWithoutAccountFillsTheSignUpFormAndFacebookWithAccountSignsIn() {
        // The account is linked to Facebook user fb-77, the same user id carried by the access
        // token below.
        register("fb@example.com", "by_fb=1&fb_id=fb-77")
        start()
        openLogin()
        tap("Continue with Google")
        // The Google account's email is not registered, so the app should fill the sign-up form
        // with it instead of signing in.
        val account = GoogleSignInAccount.zab("""{"id":"g-5","email":"grace@example.com","displayName":"Grace Hopper",
            "expirationTime":"9999999999","obfuscatedIdentifier":"g-5","grantedScopes":[]}""")
        scenario.onActivity { a ->
            val started = shadowOf(a).nextStartedActivityForResult
            // The activity the app started for a result is answered with the account under the
            // googleSignInAccount extra.
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        }
        waitFor("grace@example.com")
        waitFor("Hopper")
        // The pre-filled form must not include the password confirmation field.
        assertEquals(0, compose.onAllNodesWithText("Re-type Password").fetchSemanticsNodes().size)

        tap("Returning Customer")
        waitFor("Continue with Google")
        val appId = context.getString(R.string.facebook_app_id)
        // Request and token are built with the app's own Facebook app id, so the result is for
        // this app.
        val request = LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, setOf("email"), DefaultAudience.FRIENDS, "rerequest", appId, "auth")
        val token = AccessToken("token", appId, "fb-77", listOf("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        scenario.onActivity {
            // The login result is passed to the app's callback manager under the Login request
            // code, with the result under the login fragment's key.
            FacebookUtil.callbackManager.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK,
                Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        }
        compose.until { runBlocking { store.userModel.first()?.customer?.email } == "fb@example.com" }
        waitFor("Potato Chips")
    }

    @Test fun forgotPasswordSendsTheResetEmail() {
        register("pw@example.com")
        start()
        openLogin()
        tap("Forgot Password")
        waitFor("Send Instructions")
        // The email field is the last editable node on the reset screen.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("pw@example.com")
        tap("Send Instructions")
        waitFor("Email Sent")
        // A reset code recorded by the server for this address shows the email request was made.
        assertNotNull(backend.stub.lastCode("pw@example.com"))
    }

    @Test fun verifyMobileByOtpWithResendAfterAMinute() {
        val mobile = "09171234567"
        start()
        openLogin()
        tap("New Customer")
        // Index 3 is the mobile field on the sign-up form, the same one used in the sign-up test.
        type(3, mobile)
        tap("Verify")
        waitFor("Verify My Number")
        // The OTP field must start empty.
        compose.onAllNodes(hasSetTextAction()).onLast().assert(hasText(""))
        val first = backend.stub.lastOtp(mobile)
        // Sixty-one seconds of main-looper time pass, so the resend link is expected to work after
        // the one-minute wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        tap("Resend verification code")
        // The resend only counts once the server holds a code that differs from the first one.
        compose.until { backend.stub.lastOtp(mobile).let { it != null && it != first } }
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("000000")
        // Of the nodes showing "Verify My Number", the last one is clicked.
        compose.onAllNodesWithText("Verify My Number").onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitFor("The OTP you entered is invalid.")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(backend.stub.lastOtp(mobile)!!)
        compose.onAllNodesWithText("Verify My Number").onLast().performSemanticsAction(SemanticsActions.OnClick)
        compose.until { ShadowToast.getTextOfLatestToast() == "Verification successful" }
        // After a successful check, the server is expected to hold no code for the number.
        assertNull(backend.stub.lastOtp(mobile))
    }

    @Test fun logOutClearsTheStoredLoginAndTheLocalCart() {
        register("out@example.com")
        // Starts signed in with a token the server issued for the account, so no login screen is
        // involved.
        start(ResponseLogin(backend.stub.tokenFor("out@example.com"), Customer(email = "out@example.com")))
        addFirstProductToCart()
        openDrawer()
        tap("Log Out")
        tap("Yes")
        compose.until { runBlocking { store.userModel.first() } == null }
        // The cart node disappearing shows that the local cart was cleared along with the stored
        // login.
        compose.until { compose.onAllNodesWithContentDescription("Cart").fetchSemanticsNodes().isEmpty() }
    }
}
