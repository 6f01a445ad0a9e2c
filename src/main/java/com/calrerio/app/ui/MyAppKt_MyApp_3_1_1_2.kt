/*
 * Keeps the app shell's UI state in step with navigation: on each destination change it recomputes
 * the title, which bars and buttons show, whether drawer gestures are allowed, and the status bar
 * color. It writes only into the MutableState holders it was given, so composables reading them
 * recompose afterwards. It keeps no state of its own between calls. Nothing happens until it is
 * added to a NavController as a destination-changed listener.
 */
package com.calrerio.app.ui

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.calrerio.app.communicator.ConnectivityObserver
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.ui.navigation.getTitleByRoute
import com.calrerio.app.ui.theme.ErrorRed
import com.calrerio.app.ui.theme.LightBlue
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.util.changeStatusBarColor

/**
 * Each route set lists the screens that hide one element, matched by route string against the base
 * route; an empty set shows that element everywhere.
 */
internal class MyAppDestinationListener(
    private val context: Context,
    private val routesWithoutBottomBar: Set<Destination>,
    private val routesWithoutMenuTopBar: Set<Destination>,
    private val routesWithoutCartButton: Set<Destination.Login>,
    private val actionBarTitle: MutableState<String?>,
    private val bottomBarVisible: MutableState<Boolean>,
    private val menuTopBar: MutableState<Boolean>,
    private val showCart: MutableState<Boolean>,
    private val isTopBarVisible: MutableState<Boolean>,
    private val isDrawerHidden: MutableState<Boolean>,
    private val networkState: State<ConnectivityObserver.Status>,
) : NavController.OnDestinationChangedListener {

    /**
     * Only the destination's route decides the result; the controller and arguments are not used.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Routes may carry arguments after a slash; only the base route is compared
        val route = destination.route?.substringBefore("/")
        // A destination without a route yields null here, which is passed to getTitleByRoute as
        // is.
        actionBarTitle.value = getTitleByRoute(context, route)
        // If any entry's route equals the base route, none returns false and the bar is hidden;
        // for example "cart/5" is compared as "cart".
        bottomBarVisible.value = routesWithoutBottomBar.none { it.route == route }
        menuTopBar.value = routesWithoutMenuTopBar.none { it.route == route }
        showCart.value = routesWithoutCartButton.none { it.route == route }
        // The top bar is hidden on five full-screen routes; a null route matches none of them, so
        // it keeps the top bar.
        isTopBarVisible.value = route != Destination.OnBoarding.route
                && route != Destination.SplashScreen.route
                && route != Destination.ForceUpdateScreen.route
                && route != Destination.PaymentSdkView.route
                && route != Destination.SignupSuccess.route
        // False on those five routes plus privacy policy, about us and terms, which turns off
        // drawer gestures in MyAppDrawer.
        isDrawerHidden.value = route != Destination.PrivacyPolicy.route
                && route != Destination.AboutUs.route
                && route != Destination.TermsAndConditions.route
                && route != Destination.OnBoarding.route
                && route != Destination.SplashScreen.route
                && route != Destination.ForceUpdateScreen.route
                && route != Destination.PaymentSdkView.route
                && route != Destination.SignupSuccess.route
        // Connectivity is read only here, so a later network change does not recolor the status
        // bar until the next destination change.
        if (networkState.value != ConnectivityObserver.Status.Lost
            && networkState.value != ConnectivityObserver.Status.UnAvailable
        ) {
            // Splash and force-update use PrimaryBlue; every other route, including null, gets
            // LightBlue.
            if (route == Destination.ForceUpdateScreen.route || route == Destination.SplashScreen.route) {
                context.changeStatusBarColor(PrimaryBlue)
            } else {
                context.changeStatusBarColor(LightBlue)
            }
        } else {
            // While the status is Lost or UnAvailable, every route shows the error color.
            context.changeStatusBarColor(ErrorRed)
        }
    }
}
