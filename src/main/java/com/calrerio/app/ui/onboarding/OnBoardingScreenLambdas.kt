/*
 * Supplies the content lambda for the onboarding pager: for the page index the pager passes in, it
 * renders one OnBoardingItem with a drawable, a headline and a description, all fixed in code
 * rather than loaded from data.
 */
package com.calrerio.app.ui.onboarding

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calrerio.app.R

/**
 * Only indices 0 to 3 have a branch; any other index matches nothing and emits an empty page, so a
 * pager count above four shows blank pages.
 */
internal val onBoardingPages: @Composable PagerScope.(Int) -> Unit = { page ->
    when (page) {
        0 -> OnBoardingItem(
            painterResource(id = R.drawable.onboard_1),
            "Shop Smart",
            "Discover convenience with CalreRio, your one-stop store solution in the Philippines. Shop smarter, save time!"
        )

        1 -> OnBoardingItem(
            painterResource(id = R.drawable.onboard_2),
            "Fresh Finds",
            "Explore the freshest produce and quality essentials with CalreRio, your trusted store companion in the Philippines."
        )

        2 -> OnBoardingItem(
            painterResource(id = R.drawable.onboard_3),
            "Swift Delivery",
            "Experience swift and reliable delivery services with CalreRio, ensuring your order reach you promptly in the Philippines."
        )

        3 -> OnBoardingItem(
            painterResource(id = R.drawable.onboard_4),
            "Exclusive Offers",
            "Unlock exclusive deals and discounts on top-notch products as you journey through CalreRio in the Philippines."
        )
    }
}
