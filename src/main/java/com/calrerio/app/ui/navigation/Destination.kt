/*
 * Declares the app's navigation destinations as singleton objects of one sealed class, each
 * holding a string-resource title, a route string, a mutable badge count and an optional drawable
 * icon. Only the five bottom-bar objects pass an icon; every other screen or dialog passes just a
 * route and a title, leaving icon null and badgeCount zero. A caller builds a concrete route with
 * withArgs. The companion file's getTitleByRoute maps a route string back to a title by matching
 * the route field.
 */
package com.calrerio.app.ui.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calrerio.app.R

/**
 * Because each subclass is an object, badgeCount is one mutable value per destination, shared by
 * every reader of that object rather than copied per screen. Title and icon are resource ids that
 * are only turned into text or images later, through a Context.
 */
sealed class Destination(
    @StringRes val title: Int,
    val route: String,
    var badgeCount: Int = 0,
    @DrawableRes val icon: Int? = null
) {
    /**
     * Joins the route and each argument with slashes, using each argument's toString. For example,
     * ProductDetail.withArgs(42, "abc") gives "ProductDetail/42/abc", and a call with no arguments
     * returns the bare route.
     */
    fun withArgs(vararg args: Any): String {
        return buildString {
            append(route)
            args.forEach { arg ->
                append("/$arg")
            }
        }
    }

    //All BottomBar Items
    object Home : Destination(
        route = "Home",
        title = R.string.home,
        icon = R.drawable.home,
    )

    object Categories : Destination(
        route = "Categories",
        title = R.string.categories,
        icon = R.drawable.categories,
    )

    object Orders : Destination(
        route = "Orders",
        title = R.string.orders,
        icon = R.drawable.orders,
    )

    object Cart : Destination(
        route = "Cart",
        title = R.string.your_kart,
        icon = R.drawable.bottom_cart_icon,
    )

    object Account : Destination(
        route = "Account",
        title = R.string.my_account,
        icon = R.drawable.my_account,
    )

    //Other Screens
    object ForceUpdateScreen : Destination(
        route = "ForceUpdateScreen",
        title = R.string.no_title
    )

    object SignupSuccess : Destination(
        route = "SignupSuccess",
        title = R.string.no_title
    )

    /**
     * The route is "Splash", not the object name, so route lookups must use that string.
     */
    object SplashScreen : Destination(
        route = "Splash",
        title = R.string.no_title
    )

    object OnBoarding : Destination(
        route = "Onboarding",
        title = R.string.no_title
    )

    object Login : Destination(
        route = "Login",
        title = R.string.no_title
    )

    object MyProfile : Destination(
        route = "MyProfile",
        title = R.string.my_profile
    )

    object ChangePassword : Destination(
        route = "ChangePassword",
        title = R.string.change_password
    )


    object Search : Destination(
        route = "Search",
        title = R.string.search_products
    )

    /**
     * This route string is the same as Search's, so a match on "Search" cannot by itself tell the
     * two objects apart.
     */
    object SearchResult : Destination(
        route = "Search",
        title = R.string.search_results
    )

    object PrivacyPolicy : Destination(
        route = "PrivacyPolicy",
        title = R.string.privacy_policy
    )

    object AboutUs : Destination(
        route = "AboutUs",
        title = R.string.about_calrerio
    )

    object TermsAndConditions : Destination(
        route = "TermsAndConditions",
        title = R.string.calrerio_s_terms_conditions
    )

    object CheckoutCart : Destination(
        route = "CheckoutCart",
        title = R.string.checkout
    )

    /**
     * Because this destination is in allRouteList with no_title, getTitleByRoute resolves its
     * route to that resource rather than falling back to the app name.
     */
    object ProductDetail : Destination(
        route = "ProductDetail",
        title = R.string.no_title
    )

    /**
     * The route is "ProductByCategory", which differs from the object name.
     */
    object ProductsByCategory : Destination(
        route = "ProductByCategory",
        title = R.string.no_title
    )

    object ViewAllProducts : Destination(
        route = "ViewAllProducts",
        title = R.string.no_title
    )

    object AvailabilityCheck : Destination(
        route = "AvailabilityCheck",
        title = R.string.availability_check
    )

    /**
     * Uses the same route string as ViewAllProducts.
     */
    object ConfirmationDialog : Destination(
        route = "ViewAllProducts",
        title = R.string.no_title
    )

    object UpdateAddressDialog : Destination(
        route = "UpdateAddressDialog",
        title = R.string.no_title
    )

    object CheckoutDetails : Destination(
        route = "CheckoutDetails",
        title = R.string.checkout
    )

    object VerifyMobileDialog : Destination(
        route = "VerifyMobileDialog",
        title = R.string.verify_mobile
    )

    object OrderDetails : Destination(
        route = "OrderDetails",
        title = R.string.order_details
    )

    object MyDebitCreditCards : Destination(
        route = "MyDebitCreditCards",
        title = R.string.my_debit_credit_cards
    )

    object UploadPrescription : Destination(
        route = "UploadPrescription",
        title = R.string.upload_prescription
    )

    object MyCalreRioPoints : Destination(
        route = "MyCalreRioPoints",
        title = R.string.my_calrerio_points
    )

    object ForgotPasswordDialog : Destination(
        route = "ForgotPasswordDialog",
        title = R.string.forgot_password
    )

    object PaymentSdkView : Destination(
        route = "PaymentSdkView",
        title = R.string.no_title
    )

    object ViewOrderDetailsScreen : Destination(
        route = "ViewOrderDetailsScreen",
        title = R.string.order_details
    )

    object ViewPaymentDialog : Destination(
        route = "ViewPaymentDialog",
        title = R.string.no_title
    )

    object ViewPrescription : Destination(
        route = "ViewPrescription",
        title = R.string.no_title
    )

    object DeleteAccountDialog : Destination(
        route = "DeleteAccountDialog",
        title = R.string.no_title
    )

    object AnnouncementDialogPopup : Destination(
        route = "AnnouncementDialogPopup",
        title = R.string.no_title
    )
}
