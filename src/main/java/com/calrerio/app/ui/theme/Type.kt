/*
 * Defines the Manrope font family at seven weights and the Material Typography built on it.
 */
package com.calrerio.app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.calrerio.app.R

/**
 * Each FontWeight maps to its own font file. A request for a weight not listed here is resolved to
 * one of these seven files.
 */
val manrope = FontFamily(
    Font(R.font.manrope_extralight, FontWeight.ExtraLight),
    Font(R.font.manrope_light, FontWeight.Light),
    Font(R.font.manrope_regular, FontWeight.Normal),
    Font(R.font.manrope_medium, FontWeight.Medium),
    Font(R.font.manrope_semibold, FontWeight.SemiBold),
    Font(R.font.manrope_bold, FontWeight.Bold),
    Font(R.font.manrope_extra_bold, FontWeight.ExtraBold)
)

/**
 * defaultFontFamily applies manrope to every style, including those not set here. From h1 to h6
 * the size steps down from 24 to 12 sp as the weight goes from Bold to ExtraLight.
 */
val typography = Typography(
    defaultFontFamily = manrope,
    h1 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 24.sp),
    h2 = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 20.sp),
    h3 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 18.sp),
    h4 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp),
    h5 = TextStyle(fontWeight = FontWeight.Light, fontSize = 14.sp),
    h6 = TextStyle(fontWeight = FontWeight.ExtraLight, fontSize = 12.sp),
    body1 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp),
    body2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp),
    button = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
)
