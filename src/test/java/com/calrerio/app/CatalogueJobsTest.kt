/*
 * Drives MainActivity under Robolectric through catalogue journeys: categories and subcategories,
 * View All, product details with the kart, search with category chips and the stock filter, and
 * recent searches. Each test begins with startAtHome, which resets the DataStore and waits for the
 * home feed. The helpers match nodes by substring and poll for up to ten seconds, because content
 * arrives asynchronously from the backend that BackendRule provides. BackendRule is the outer rule
 * of the chain, so it is set up before the compose rule and torn down after it.
 */
package com.calrerio.app

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The fixed screen size decides which lazily composed items exist in the semantics tree that the
 * text lookups search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class CatalogueJobsTest {
    private val backend = BackendRule()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private fun startAtHome() {
        val store = DataStoreManager(ApplicationProvider.getApplicationContext())
        // Clearing removes stored state left by an earlier test. Marking onboarding as visited
        // makes the app open on home instead of the onboarding pager.
        runBlocking { store.clearDataStore(); store.onBoardingVisited() }
        ActivityScenario.launch(MainActivity::class.java)
        // View All is a home feed heading, so waiting for it means the feed has loaded before a
        // test acts.
        waitFor("View All")
    }

    /**
     * fetchSemanticsNodes returns an empty list when nothing matches, so this can be polled
     * without throwing. With substring, "Potato Chips" also matches "Potato Chips Sour Cream
     * 150g".
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun waitGone(text: String) = compose.waitUntil(10_000) { !shown(text) }
    /**
     * Clicks the first substring match in tree order, even when that node is off screen.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text, substring = true)[0].performClick()

    @Test fun categoriesTabShowsProductsOfASubcategory() {
        startAtHome()
        // Exact text plus a click action singles out the tab. onNode throws if more than one node
        // matches.
        compose.onNode(hasText("Categories") and hasClickAction()).performClick()
        waitFor("Shop Popular Categories")
        // Waiting for the home heading to vanish ensures the tile lookup below cannot hit home
        // content.
        waitGone("View All")
        // The tiles come in once the home feed has stored the categories.
        val tile = hasContentDescription("CalreRio") and hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())
        compose.waitUntil(10_000) { compose.onAllNodes(tile).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(tile)[0].performClick()
        waitFor("Potato Chips Sour Cream")
        // Switching to Beverages must replace the product list, which the Orange Juice entry
        // shows.
        click("Beverages")
        waitFor("Orange Juice")
    }

    @Test fun viewAllShowsTheContainersProducts() {
        startAtHome()
        compose.onAllNodesWithText("View All")[0].performClick()
        waitFor("Whitening Toothpaste")
    }

    @Test fun productDetailsAddRemoveAndGoToKart() {
        startAtHome()
        click("Potato Chips Sour Cream")
        waitFor("Add to Kart")
        waitFor("₱89.00")
        click("Add to Kart")
        waitFor("Go to My Kart")
        // The remove button lowers the quantity. Starting from a single item, this empties the
        // line and hides Go to My Kart.
        compose.onNodeWithContentDescription("remove").performClick()
        waitGone("Go to My Kart")
        click("Add to Kart")
        waitFor("Go to My Kart")
        click("Go to My Kart")
        waitFor("Continue to Checkout")
    }

    @Test fun searchSuggestionsResultsChipsAndStockFilter() {
        startAtHome()
        click("Search Products")
        // onNode needs exactly one editable field on screen, otherwise it throws.
        compose.onNode(hasSetTextAction()).performTextInput("groceries")
        waitFor("Orange Juice 1L")
        // The IME action submits the typed query, leaving suggestions for the results page.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("Showing results for")
        waitFor("Beverages")
        click("Snacks")
        waitFor("Salted Peanuts")
        // The clickable sibling of the label is the stock toggle. Once it is on, Salted Peanuts
        // must disappear while Potato Chips stays listed.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Only show items in stock"))).performClick()
        waitGone("Salted Peanuts")
        waitFor("Potato Chips")
    }

    @Test fun recentSearchesShownAndCleared() {
        startAtHome()
        click("Search Products")
        compose.onNode(hasSetTextAction()).performTextInput("juice")
        waitFor("Orange Juice 1L")
        // Picking a suggestion runs that search and records it as a recent search.
        click("Orange Juice 1L")
        waitFor("Showing results for")
        click("Search Products")
        waitFor("Recent Searches")
        waitFor("Orange Juice 1L")
        click("Clear History")
        // Start searching is the empty state left after the history is cleared.
        waitFor("Start searching")
    }
}
