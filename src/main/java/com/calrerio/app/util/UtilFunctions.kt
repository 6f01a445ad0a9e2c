/*
 * Shared helpers for Android UI code: formatting peso amounts, building option lists for gender,
 * month and year pickers, mapping order status codes to a label and colors, and opening external
 * apps for dialing, email, Messenger and the store listing. The functions keep no shared state and
 * can be called in any order. The Context extensions start activities through their receiver, and
 * the status bar helper only acts when that receiver is an Activity.
 */
package com.calrerio.app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.calrerio.app.R
import com.calrerio.app.data.Gender
import com.calrerio.app.data.Month
import com.calrerio.app.data.Year
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.green97
import com.calrerio.app.ui.theme.textDarkBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.ui.theme.yellow100
import java.util.Calendar
import kotlin.collections.map
import kotlin.ranges.until
import kotlin.Triple

/**
 * A null price yields an empty string; otherwise the value gets two decimals and a peso sign, e.g.
 * 1234.5 becomes "₱1234.50". String.format uses the default locale, so the decimal separator
 * follows the device.
 */
fun getCurrencyAmount(originalPrice: Double?): String {
    var price = ""
    originalPrice?.let {
        val amount = String.format("%.2f", originalPrice)
        price = "₱$amount"
    }
    return price
}

fun showToast(context: Context, message: String) {
    val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
    // Centers the toast on screen instead of its default lower position.
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * Each entry pairs a localized label with a fixed code, "M" or "F".
 */
fun getGenderList(context: Context): List<Gender> {
    val genders = arrayOf(
        Gender(context.getString(R.string.male), "M"),
        Gender(context.getString(R.string.female), "F")
    )
    return genders.toList()
}

/**
 * Yields twelve zero-padded month strings, e.g. 3 becomes "03".
 */
fun getMonths(): List<Month> {
    return (1..12).map {
        "%02d".format(it)
    }.map {
        Month(it)
    }
}

/**
 * until excludes its end, so in a year Y the list runs from Y through Y+99, giving 100 entries.
 */
fun getYears(): List<Year> {
    val c = Calendar.getInstance()
    val year = c[Calendar.YEAR]
    return (year until year + 100).map {
        "%02d".format(it)
    }.map {
        Year(it)
    }
}

// Returns the status label, its text color and its background color.
fun Context.statusUI(type: String?): Triple<String, Color, Color> {
    // Unknown codes show as the raw code, and null shows as an empty string; the two processing
    // codes share one label.
    val statusText = when (type) {
        "CANCELLED" -> "Cancelled"
        "WAITING FOR PAYMENT" -> getString(R.string.to_pay)
        "ORDER CONFIRMED" -> getString(R.string.order_confirmed)
        "ORDER IS BEING PROCESSED", "ORDER IS BEING PREPARED" -> getString(R.string.order_is_being_prepared)
        "OUT FOR DELIVERY" -> getString(R.string.out_for_delivery)
        "READY FOR PICK-UP" -> getString(R.string.ready_for_pick_up)
        "ORDER COMPLETED" -> getString(R.string.completed)
        "ERROR UPLOADING PAYMENT" -> getString(R.string.error_uploading_payment)
        "ORDER FOR VERIFICATION" -> getString(R.string.order_for_verification)
        "ORDER DECLINED" -> getString(R.string.order_declined)
        else -> type ?: ""
    }

    // Unlisted or null codes get the same yellow background as waiting for payment.
    val backgroundColor = when (type) {
        "CANCELLED", "ORDER DECLINED" -> errorRed
        "WAITING FOR PAYMENT" -> yellow100
        "ORDER COMPLETED", "ORDER CONFIRMED" -> green97
        "ORDER IS BEING PROCESSED", "ORDER IS BEING PREPARED", "OUT FOR DELIVERY", "READY FOR PICK-UP", "ORDER FOR VERIFICATION" -> dividerGray
        else -> yellow100
    }

    // Only the red and waiting states override the text color; every other code, including unknown
    // ones on yellow, uses blue15.
    val textColor = when (type) {
        "CANCELLED", "ORDER DECLINED" -> white
        "WAITING FOR PAYMENT" -> textDarkBlue
        else -> blue15
    }

    return Triple(statusText, textColor, backgroundColor)
}

fun Context.makeACall(numberToCall: String) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$numberToCall")
    startActivity(intent)
}

fun Context.makeAnMail(emailId: String) {
    // The mailto: selector limits the chooser to email apps, while the send intent carries the
    // recipient.
    val selectorIntent = Intent(Intent.ACTION_SENDTO)
    selectorIntent.data = Uri.parse("mailto:")
    val sendIntent = Intent(Intent.ACTION_SEND)
    sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailId))
    sendIntent.selector = selectorIntent
    startActivity(Intent.createChooser(sendIntent, ""))
}

// Opens the Messenger app, falling back to the web page if it is not installed.
fun Context.fbMessenger() {
    // If starting the Messenger deep link throws, the web address is tried, and a second failure
    // is ignored.
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/123456789012345"))
        )
    } catch (e: Exception) {
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.messenger.com/t/123456789012345"))
            )
        } catch (e1: Exception) { }
    }
}

fun Context.openOnPlayStore() {
    // If no app handles the market link, the https store page opens instead.
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        )
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        )
    }
}

fun Context.changeStatusBarColor(statusBarColor: Color) {
    // Non-Activity contexts give a null window, so the call does nothing.
    val window = (this as? Activity)?.window
    window?.setStatusBarColor(statusBarColor.toArgb())
}
