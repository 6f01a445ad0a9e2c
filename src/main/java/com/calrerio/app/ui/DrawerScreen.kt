/*
 * Builds the contents of a side navigation drawer from a Menu: a header with a close arrow and
 * logo, then either a signed-in summary or a sign-in prompt, then expandable promo, pharmacy and
 * gift-certificate sections, home links, expandable categories and a logout row. DrawerScreen
 * holds the state that spans sections: the scroll position, a coroutine scope and the logout
 * dialog flag. The smaller composables each keep only their own expanded flag and report taps
 * upward through callbacks. Navigation leaves the drawer in one of three ways: DrawerState values
 * go through drawerAction, home-container picks go as a pair through onHomeContainer, and
 * subcategory picks go through onSubCategory. Logout takes two steps, because the row only raises
 * the dialog and only the dialog's positive answer clears user data.
 */
package com.calrerio.app.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Category
import com.calrerio.app.model.Subcategory
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.TextDarkBlue
import com.calrerio.app.ui.theme.Yellow100
import com.calrerio.app.util.showToast
import kotlinx.coroutines.launch

/**
 * Turns one Menu into the full drawer column and routes every tap to one of three callbacks, so
 * the caller decides all navigation and session changes. The drawer reads only the Menu it is
 * given and is redrawn when the caller passes a new one.
 */
@Composable
fun DrawerScreen(
    menu: Menu,
    onHomeContainer: (Pair<String, String>) -> Unit,
    onSubCategory: (Subcategory) -> Unit,
    drawerAction: (DrawerState) -> Unit
) {
    // Kept as a MutableState object rather than a delegated var because the same holder is handed
    // to ConfirmationDialog, which receives the very state this screen reads and writes.
    val dialogState = remember {
        mutableStateOf(false)
    }

    var isDrawerItemExpanded by remember { mutableStateOf(false) }

    // Null lists become empty so the isNotEmpty checks below hide a section whether its list is
    // null or empty. homeMenu and categoryMenu stay nullable and are guarded with ?. where they
    // are used.
    val certMenu = menu.certMenu ?: emptyList()
    val freeMenu = menu.freeMenu ?: emptyList()
    val homeMenu = menu.homeMenu
    val categoryMenu = menu.categoryMenu
    val userData = menu.userData
    val pharmacyMenu = menu.pharmacyMenu ?: emptyList()

    // State for vertical scroll
    val scrollState = rememberScrollState()

    // Coroutine scope to handle post-action scroll reset
    val coroutineScope = rememberCoroutineScope()

    // Captured here during composition because composition locals cannot be read inside the click
    // callback that shows the logout toast.
    val context = LocalContext.current


    // The dialog is composed only while the flag is true, so setting it to false in either branch
    // removes the dialog on the next recomposition.
    if (dialogState.value) {
        ConfirmationDialog(dialogState = dialogState,
            title = stringResource(R.string.proceed_to_logout),
            positiveText = stringResource(R.string.yes),
            negativeText = stringResource(R.string.no),
            description = stringResource(R.string.are_you_sure_you_want_to_logout),
            imageResourceId = R.drawable.ic_sure_to_delete,
            buttonClick = {
                when (it) {
                    // The order here is: close the dialog, start the scroll reset, ask the caller
                    // to clear user data, then confirm with a toast. Only the positive choice
                    // reaches drawerAction, and every other choice just closes the dialog.
                    UserAction.Positive -> {

                        dialogState.value = false
                        // launch returns at once, so the scroll animation runs alongside the
                        // clearing rather than before it. The effect is that the drawer is back at
                        // the top when it shows the guest layout.
                        coroutineScope.launch {
                            scrollState.animateScrollTo(0) // Smoothly scroll back to the top
                        }
                        // After this call the caller's Menu is expected to carry a null userData,
                        // which is what switches the header to GuestUI and hides the logout row.
                        drawerAction(DrawerState.CLEAR_USER_DATA)

                        showToast(
                            context,
                            "You have been logged out successfully"
                        )

                    }

                    else -> dialogState.value = false
                }
            })
    }

    // The Box supplies the drawer's background colour behind the scrolling column. It gives no
    // fixed size of its own.
    Box(modifier = Modifier.background(colorResource(R.color.sideBarColor)), contentAlignment = Alignment.TopStart) {

        // Wrap your main content in a Column with vertical scroll
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state = scrollState)
            , verticalArrangement = Arrangement.Top
            , horizontalAlignment = Alignment.Start
        ) {

            // The header row holds the close arrow on the left and the logo filling the rest of
            // the width.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                // Modifier order matters here: clip comes before clickable so the ripple is
                // rounded, and padding comes after clickable so the 16dp around the icon is part
                // of the touch target.
                Icon(
                    painter = painterResource(id = R.drawable.ic_back_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize()
                        .clip(shape = RoundedCornerShape(32.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                bounded = true,
                                color = PrimaryBlue
                            )
                        ) {

                            // Closing is left to the caller, and the drawer keeps its scroll and
                            // expanded state for as long as it stays composed.
                            drawerAction(DrawerState.CLOSE_DRAWER)
                        }
                        .padding(16.dp),
                    tint = PrimaryBlue,
                )

                // Logo
                Image(
                    painter = painterResource(id = R.drawable.kart_standard_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .offset(x = (-16).dp)
                )


            }

            // User Info (Conditional UI based on login status)
            if (userData != null) {
                // A missing first name shows as blank text. Missing points become an empty string,
                // which AfterSignUp shows as 0.00 because an empty string does not parse as a
                // Double.
                AfterSignUp(
                    userName = userData.fname ?: "",
                    ckPoints = userData.currentCkPoints?.let {
                        it.formatPrice()
                    } ?: "",
                    drawerAction = { drawerAction(it) })
            } else {
                // Shown whenever userData is null. A tap only asks the caller to open login.
                GuestUI(
                    clicked = {
                        drawerAction(DrawerState.NAVIGATE_TO_LOGIN)
                    }
                )
            }

            // The line is drawn by the background over a 1dp height, so the divider spans the full
            // drawer width.
            Divider(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(DividerGray))

            // Free Delivery Promos Section
            if (freeMenu.isNotEmpty()) {
                // A free-delivery item tap passes that item's hcID and label to onHomeContainer
                // and does not look up any subcategory.
                DrawerItem(
                    text = stringResource(R.string.free_delivery_promos),
                    image = R.drawable.ic_free_promos,
                    itemList = freeMenu,
                    labelExtractor = { it.label ?: "" },
                    onItemClick = {
                        isDrawerItemExpanded = !isDrawerItemExpanded
                        onHomeContainer(
                            Pair(it.hcID, it.label)
                        )
                    },
                )
            }

            // Pharmacy Section
            if (pharmacyMenu.isNotEmpty()) {
                // A pharmacy tap finds a subcategory whose name equals the item's label, searching
                // every category's subcategories flattened in order and taking the first match.
                // For example, categories A[p, q] and B[q] with the label q give A's q. With no
                // match, or a null categoryMenu, return@DrawerItem leaves the lambda and nothing
                // is opened.
                DrawerItem(
                    text = stringResource(R.string.calrerio_pharmacy),
                    image = R.drawable.ic_cloud_kart_pharmacy,
                    itemList = pharmacyMenu,
                    labelExtractor = { it.label ?: "" },
                    onItemClick = { pharmacy ->
                        isDrawerItemExpanded = !isDrawerItemExpanded

                        val subCategory = categoryMenu
                            ?.flatMap { it.subcategories ?: emptyList() }
                            ?.find { it?.subcategory == pharmacy.label }

                        onSubCategory(
                            subCategory ?: return@DrawerItem
                        )
                    }
                )

            }

            // Gift Certificates Section
            if (certMenu.isNotEmpty()) {
                // Gift certificates use the same label-to-subcategory lookup as pharmacy: the
                // first name match across all categories opens, and no match does nothing.
                DrawerItem(
                    text = stringResource(R.string.gift_certificates),
                    image = R.drawable.ic_gift_certificates,
                    itemList = certMenu,
                    labelExtractor = { it.label ?: "" },
                    onItemClick = { cert ->
                        isDrawerItemExpanded = !isDrawerItemExpanded

                        val subCategory = categoryMenu
                            ?.flatMap { it.subcategories ?: emptyList() }
                            ?.find { it?.subcategory == cert.label }

                        onSubCategory(
                            subCategory ?: return@DrawerItem
                        )
                    }
                )
            }

            // This divider separates the expandable special sections from the plain home links and
            // categories below.
            Divider(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(DividerGray))
            // General Home Menu and Categories
            homeMenu?.forEach { menu ->
                Text(
                    text = menu.label ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                bounded = true,
                                color = PrimaryBlue
                            )
                        ) {
                            // The pair carries the entry's hcID, with a null label sent as an
                            // empty string. This differs from the free-delivery items, which pass
                            // label unchanged.
                            onHomeContainer(
                                Pair(menu.hcID, menu.label ?: "")
                            )
                        }
                        .padding(16.dp),
                    color = Blue15,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h1
                )
            }

            // Each category gets its own CategoryMenuList instance, so each one's expanded flag is
            // independent of the others.
            categoryMenu?.forEach {
                // A subcategory tapped inside a category goes straight to onSubCategory without a
                // name lookup.
                CategoryMenuList(it) { subCat ->
                    onSubCategory(
                        subCat
                    )
                }
            }

            // Padding comes first, so the 16dp sits above the line and outside the area the
            // background fills.
            Divider(modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(DividerGray))




            // Show logout option only if user is logged in
            if (userData != null) {
                // Shown only when signed in. The tap only raises the confirmation dialog and
                // clears nothing itself.
                CustomRowTextWithImage(
                    painterResource(id = R.drawable.signout_icon),
                    "Log Out",
                    TextDarkBlue,
                    FontWeight.Bold,
                    14.sp,
                    Modifier
                        .padding(vertical = 5.dp)
                        .fillMaxWidth()
                        .clickable(
                            onClick = { dialogState.value = true }
                        )
                )
            }
        }
    }
}

// Reusable Drawer Item Composable
@Composable
fun <T> DrawerItem(
    text: String,
    image: Int,
    itemList: List<T>,
    labelExtractor: (T) -> String,
    onItemClick: (T) -> Unit,
) {
    // Each DrawerItem remembers its own open or closed state. It starts closed and survives
    // recomposition while the drawer stays composed.
    var isExpanded by remember { mutableStateOf(false) }

    // animateContentSize sits on the header row, so it animates size changes of this row only and
    // not of the item list emitted after it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = true,
                    color = PrimaryBlue
                )
            ) {
                // A tap on the header only toggles the list, and no callback fires.
                isExpanded = !isExpanded
            }
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .animateContentSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )

        // weight(1f) takes the leftover width so the arrow image is pushed to the far end of the
        // row.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            color = PrimaryBlue,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h1
        )

        // The arrow points up when the section is open and down when it is closed, following
        // isExpanded.
        Image(
            painter = painterResource(id = if (isExpanded) R.drawable.arrow_up else R.drawable.arrow_down),
            contentDescription = null
        )
    }

    // DrawerItem has no container of its own, so the header row and these item texts become
    // siblings in the caller's scrolling Column. Nothing renders under the header when the list is
    // empty.
    if (isExpanded) itemList.forEach {
        Text(
            text = labelExtractor(it),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        bounded = true,
                        color = PrimaryBlue
                    )
                ) {
                    // Tapping an item calls onItemClick but leaves the section open.
                    onItemClick(it)
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = Blue15,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Shows one category as a header that toggles its subcategory list. A tapped non-null subcategory
 * is passed to selectedSubCategory.
 */
@Composable
fun CategoryMenuList(category: Category, selectedSubCategory: (Subcategory) -> Unit) {

    // The flag starts collapsed and is held separately for each category.
    var isExpanded by remember { mutableStateOf(false) }

    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(
                bounded = true,
                color = PrimaryBlue
            )
        ) {
            isExpanded = !isExpanded
        }
        .padding(horizontal = 16.dp, vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // The category name turns to the primary colour while the category is open, and a null
        // name shows as blank.
        Text(
            text = category.category ?: "",
            color = if (isExpanded) PrimaryBlue else Blue15,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1
        )

        Image(
            painter = painterResource(id = if (isExpanded) R.drawable.arrow_up else R.drawable.arrow_down),
            contentDescription = null
        )
    }

    // A null subcategories list renders nothing. A null entry still gets a row, with blank text.
    if (isExpanded) category.subcategories?.forEach {
        Text(
            text = it?.subcategory ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        bounded = true,
                        color = PrimaryBlue
                    )
                ) {
                    // A tap on a null entry is ignored, so the callback only ever receives a real
                    // Subcategory.
                    it?.let { it1 ->
                        selectedSubCategory(it1)
                    }
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = Blue15,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * A single full-width row with a profile icon and a sign-in label. A tap anywhere on the row calls
 * clicked.
 */
@Composable
fun GuestUI(clicked: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = true,
                    color = PrimaryBlue
                )
            ) { clicked() }
            .padding(horizontal = 16.dp, vertical = 12.dp).animateContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        Image(
            painter = painterResource(id = R.drawable.profile_icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(TextDarkBlue)
        )

        Text(
            text = stringResource(R.string.sign_in_up),
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            color = PrimaryBlue,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Shows the signed-in header: a greeting with the name, a tappable points pill, and Buy Again and
 * My Orders rows. Each tap is sent out as a DrawerState.
 */
@Composable
fun AfterSignUp(
    userName: String,
    ckPoints: String,
    drawerAction: (DrawerState) -> Unit
) {
    // Only vertical padding is set here, so each child adds its own 16dp start padding.
    Column(
        modifier = Modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(R.string.welcome),
            modifier = Modifier.padding(start = 16.dp),
            color = Blue15,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
        )

        Text(
            text = userName,
            modifier = Modifier.padding(start = 16.dp),
            color = Blue15,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1.copy(fontSize = 20.sp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Points Section
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .wrapContentSize()
                .background(Yellow100, RoundedCornerShape(32.dp))
                .clip(RoundedCornerShape(32.dp))
                .clickable {
                    // The whole pill is the touch target. The background is drawn with the same
                    // rounded shape, and clip comes before clickable so the ripple stays inside
                    // the pill.
                    drawerAction(DrawerState.NAVIGATE_TO_MY_POINTS)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            // The start padding here, together with the end padding on the amount, gives the pill
            // its inner margins.
            Image(
                painter = painterResource(id = R.drawable.ic_star),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(16.dp)
            )

            Text(
                text = stringResource(R.string.calrerio_points),
                modifier = Modifier.padding(vertical = 12.dp),
                color = PrimaryBlue,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
            )

            // The string is reparsed and shown to two decimals, so "12.5" becomes "12.50" and ""
            // or any unparsable text becomes "0.00". String.format uses the default locale, so the
            // decimal separator can differ by device.
            Text(
                text = String.format("%.2f", ckPoints.toDoubleOrNull() ?: 0.0),
                modifier = Modifier.padding(end = 12.dp),
                color = PrimaryBlue,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
            )
        }

        // Buy Again & My Orders Section

        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable { drawerAction(DrawerState.NAVIGATE_TO_BUY_AGAIN) }
            .padding(start = 16.dp, top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {

            // The Buy Again row sends NAVIGATE_TO_BUY_AGAIN. Its padding comes after clickable, so
            // the padded area also responds to taps.
            Image(painter = painterResource(R.drawable.ic_reload), contentDescription = null, modifier = Modifier.size(20.dp))
            Text(
                text = stringResource(R.string.buy_again),
                color = Blue15,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)

            )

        }


        Row(modifier = Modifier
            .fillMaxWidth()

            .clickable { drawerAction(DrawerState.NAVIGATE_TO_ORDERS) }
            .padding(start = 16.dp, top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {

            // The My Orders row is built like Buy Again and sends NAVIGATE_TO_ORDERS.
            Image(painter = painterResource(R.drawable.ic_menu), contentDescription = null, modifier = Modifier.size(20.dp))
            Text(
                text = stringResource(R.string.my_orders),
                color = Blue15,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
            )
        }


    }
}
