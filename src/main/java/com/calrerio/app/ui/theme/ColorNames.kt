/*
 * Gives theme colours the alternate names that screens import. Every alias points at an existing
 * colour, and blue3 is the only one that defines its own value here.
 */
package com.calrerio.app.ui.theme

import androidx.compose.ui.graphics.Color

val white = White
val black = Black
val primaryBlue = PrimaryBlue
val grey29 = Grey29
val dividerGray = DividerGray
val blue15 = Blue15
val blue100 = Blue100
val textBlack = TextBlack
val textDarkBlue = TextDarkBlue
val errorRed = ErrorRed
val blueLight = BlueLight
val blueBlacked = BlueBlacked
val defaultGray = DefaultGray
val lightGray = LightGray
val green97 = Green97
val yellow100 = Yellow100
val Shimmer_yellow = shimmer_yellow
val blue3 = Color(0xFF0B4F8A)
