/*
 * Provides reusable composable pieces for a product details screen: 12 dp add and remove icons, a
 * white go-to-kart label, and builders for list rows. Each public lambda only forwards to a
 * private composable function. The add and remove lambdas are also wrapped by
 * composableLambdaInstance with fixed keys.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.ProductItem

@Suppress("UNCHECKED_CAST")
internal object ProductDetailsContent {
    /**
     * Declared above removeIconInstance and addIconInstance because object properties initialise
     * top to bottom. The Instance fields read these lambdas while they are being built, so moving
     * them lower would hand the wrapper an uninitialised value.
     */
    internal val removeIcon: @Composable () -> Unit = { removeIconContent() }

    internal val addIcon: @Composable () -> Unit = { addIconContent() }

    /**
     * The first argument is the runtime's key for this lambda; it must stay distinct from
     * addIconInstance's key.
     */
    internal val removeIconInstance: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            195409446,
            false,
            removeIcon
        ) as Function2<Composer, Int, Unit>

    /**
     * Wraps addIcon the same way as removeIconInstance does for removeIcon, passing tracked as
     * false. The cast exposes the result as a plain function of a Composer and an Int.
     */
    internal val addIconInstance: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -336546339,
            false,
            addIcon
        ) as Function2<Composer, Int, Unit>

    /**
     * The RowScope receiver lets this be passed where row-scoped content is expected; the body
     * never uses the receiver.
     */
    internal val goToMyKartLabel: @Composable RowScope.() -> Unit = { goToMyKartLabelContent() }

    /**
     * The Int index is ignored, so every row built from interestedItemsPlaceholder to
     * peopleAlsoBoughtPlaceholder shows the same ProductItem.
     */
    internal val interestedItemsPlaceholder: @Composable LazyItemScope.(Int) -> Unit = { ProductItem() }

    internal val relatedProductsPlaceholder: @Composable LazyItemScope.(Int) -> Unit = { ProductItem() }

    internal val lastTimeBoughtPlaceholder: @Composable LazyItemScope.(Int) -> Unit = { ProductItem() }

    internal val peopleAlsoBoughtPlaceholder: @Composable LazyItemScope.(Int) -> Unit = { ProductItem() }

    @Composable
    private fun removeIconContent() {
        // This icon and the one in addIconContent share a 12 dp size and the primaryBlue tint, so
        // they stay matched.
        Icon(
            painter = painterResource(R.drawable.ic_sub),
            contentDescription = "remove",
            modifier = Modifier.size(12.dp),
            tint = primaryBlue
        )
    }

    @Composable
    private fun addIconContent() {
        Icon(
            painter = painterResource(com.calrerio.app.R.drawable.ic_add),
            contentDescription = "add",
            modifier = Modifier.size(12.dp),
            tint = primaryBlue
        )
    }

    @Composable
    private fun goToMyKartLabelContent() {
        // The explicit white colour overrides any colour carried by the theme's h2 style.
        Text(
            text = stringResource(com.calrerio.app.R.string.go_to_my_kart),
            color = white,
            style = MaterialTheme.typography.h2
        )
    }
}
