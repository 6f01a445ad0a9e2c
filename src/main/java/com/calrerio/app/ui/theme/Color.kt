/*
 * Top-level Compose Color constants in ARGB hex form make up the app's palette, plus a three-entry
 * shade list for shimmer placeholders.
 */
package com.calrerio.app.ui.theme

import androidx.compose.ui.graphics.Color

val BlueBlacked = Color(0xFF1668AA)
val BlueLight = Color(0xFF80C6FF)
val SideBarBackground = Color(0xFFFDF6E3)
val PrimaryBlue = Color(0xFF007DD1)
val TextDarkBlue = Color(0xFF155787)
val Blue100 = Color(0xFFD7D7FF)
val Yellow100 = Color(0xFFFCEDC7)
val Green97 = Color(0xFF97E8A0)
val White_50 = Color(0x80FFFFFF)
val White100 = Color(0xFFFCF7F2)
val Grey29 = Color(0xFF29363F)

val White = Color(0xffffffff)
val Black = Color(0xFF000000)

val DividerGray = Color(0xFFD9D9D9)
val LightColor = Color(0xFFE9E8E8)
val DefaultGray = Color(0XFF888888)
val LightGray = Color(0XFF696969)
val ErrorRed = Color(0XFFFF5555)

val FacebookBlue = Color(0xFF1877F2)
/**
 * Same value as TextDarkBlue. Likewise, LightBlue matches BlueLight, TextBlack matches Grey29 and
 * light_gray matches DividerGray.
 */
val Blue15 = Color(0xFF155787)
val LightBlue = Color(0xFF80C6FF)
val TextBlack = Color(0xFF29363F)
val light_gray = Color(0xFFD9D9D9)
val shimmer_gray = Color(0xFFF0F0F0)
val shimmer_yellow = Color(0x80FCEDC7)
/**
 * The faint shade sits between two equal strong ones, so the list reads the same in both
 * directions.
 */
val ShimmerColorShades =

    listOf(
        // shimmer-like light gray
        Color.LightGray.copy(alpha = 0.9f),
        Color.LightGray.copy(alpha = 0.2f),
        Color.LightGray.copy(alpha = 0.9f)
    )
