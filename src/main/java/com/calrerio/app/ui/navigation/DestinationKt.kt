/*
 * Groups the destinations into the bottom-bar list and a lookup set. It then resolves a route
 * string to a localized title through that set, falling back to the app name when no entry
 * matches.
 */
@file:JvmName("DestinationKt")

package com.calrerio.app.ui.navigation

import android.content.Context
import com.calrerio.app.R

/**
 * The order here sets the bar's order, so Cart comes before Orders, unlike their declaration
 * order.
 */
val bottomNavItems = listOf(
    Destination.Home,
    Destination.Categories,
    Destination.Cart,
    Destination.Orders,
    Destination.Account,
)

/**
 * setOf keeps insertion order, so earlier entries win route clashes in getTitleByRoute.
 */
val allRouteList = setOf(
    Destination.SplashScreen,
    Destination.ForceUpdateScreen,
    Destination.Login,
    Destination.Home,
    Destination.MyProfile,
    Destination.ChangePassword,
    Destination.Search,
    Destination.SearchResult,
    Destination.ProductDetail,
    Destination.ProductsByCategory,
    Destination.CheckoutCart,
    Destination.AvailabilityCheck,
    Destination.ConfirmationDialog,
    Destination.UpdateAddressDialog,
    Destination.CheckoutDetails,
    Destination.VerifyMobileDialog,
    Destination.OrderDetails,
    Destination.MyDebitCreditCards,
    Destination.MyCalreRioPoints,
    Destination.ForgotPasswordDialog,
    Destination.PrivacyPolicy,
    Destination.AboutUs,
    Destination.TermsAndConditions,
    Destination.OnBoarding,
    Destination.PaymentSdkView,
    Destination.SignupSuccess,
    Destination.ViewOrderDetailsScreen,
    Destination.ViewPaymentDialog,
    Destination.ViewPrescription,
    Destination.DeleteAccountDialog,
    Destination.AnnouncementDialogPopup,
    Destination.UploadPrescription
)

fun getTitleByRoute(context: Context, destination: String?) : String{
    // find returns the first match, so "Search" resolves to Search's title, and "ViewAllProducts"
    // resolves to ConfirmationDialog. A null route, or one not in this set such as "Cart", falls
    // back to app_name.
    return allRouteList.find {
        it.route == destination
    }?.title?.let {
        context.getString(it)
    } ?: context.getString(R.string.app_name)
}
