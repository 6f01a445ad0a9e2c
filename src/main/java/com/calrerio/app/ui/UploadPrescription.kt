/*
 * Shows the products of the latest checkout that need a prescription, lets the user pick image
 * files, and either uploads them for the order or asks to add more items after a confirmation
 * dialog. Remembered state holds the filtered products, the order header, the picked files and the
 * dialog flag. Three view model state flows each drive a LaunchedEffect that sets the shared
 * loading flag, shows errors in the snackbar and reports finished actions through buttonValue.
 * Submit and add-more both read the order id from the header set by the checkout effect.
 */
package com.calrerio.app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.OrderButton
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.getRealPath
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.Product
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.Green97
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.util.OrderValueText
import com.google.gson.Gson
import java.io.File

@Composable
fun UploadPrescriptionScreen(
    homeViewModel: HomeViewModel,
    buttonValue: (Int) -> Unit,
    showImage: (String) -> Unit,
) {
    // isLoading is shared mutable state from a composition local, so the effects below switch a
    // loading indicator that lives outside this screen.
    val context = LocalContext.current
    val snackBarHostState = LocalSnackBarHostState.current
    val isLoading = LocalIsLoading.current

    val checkoutState = homeViewModel.checkoutUiState.collectAsStateWithLifecycle()
    // These lists and holders survive recomposition through remember and are filled only by the
    // effects and callbacks below.
    val ordersList = remember { mutableStateListOf<Product>() }
    val orderHeader = remember { mutableStateOf<RecordHeader?>(null) }
    val listOfImages = remember { mutableStateListOf<File>() }
    // A null result skips the loop. Each picked Uri is resolved through getRealPath and appended,
    // so picking the same image twice lists it twice.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri>? ->
            uris?.forEach {
                listOfImages.add(File(it.getRealPath(context).toString()))
            }
        }
    val addMoreDialogState =
        remember { mutableStateOf(Pair("", false)) } //Pair(OrderId, isShowDialog)


    // Reruns whenever the checkout state value changes, and acts only on Success. The product list
    // is cleared before refilling so items from an earlier response do not pile up.
    LaunchedEffect(key1 = checkoutState.value) {
        when (checkoutState.value) {
            is UIState.Success -> {
                (checkoutState.value as UIState.Success<CheckoutResponse>).data.let {
                    orderHeader.value = it.recordHeader
                    ordersList.clear()
                    // Keeps only details whose withPrescription is exactly "1"; details with "1",
                    // "0" and null give one row. When recordDetails is null the list stays empty
                    // after the clear.
                    it.recordDetails?.filter {
                        it.withPrescription == "1"
                    }?.let { it1 -> ordersList.addAll(it1) }
                    // Writes the filtered list as JSON to standard output.
                    println("<top>.UploadPrescriptionScreen:: ${
                        Gson().toJson(ordersList)
                    }")
                }
            }

            else -> {}
        }
    }

    // Starts as Idle until the first emission, so the first run of the effect below clears the
    // loading flag.
    val addMoreItemsState =
        homeViewModel.addMoreItemsUIState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    LaunchedEffect(key1 = addMoreItemsState.value) {
        when (addMoreItemsState.value) {
            is UIState.Error -> {
                isLoading.value = false
                snackBarHostState.showSnackbar((addMoreItemsState.value as UIState.Error).message)
            }

            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                // On success the dialog pair is reset, which hides the dialog, and buttonValue
                // receives the add_more_items string id. The view model is then told to reset this
                // state, and any resulting change of value reruns this effect.
                isLoading.value = false
                addMoreDialogState.value = Pair("", false)
                buttonValue(R.string.add_more_items)
                homeViewModel.resetAddMoreItemsState()
            }
        }
    }


    // showDialog is remembered inside this branch, so it is created as true each time the branch
    // enters composition and dropped when the pair's flag turns false.
    if (addMoreDialogState.value.second) {
        val showDialog = remember { mutableStateOf(addMoreDialogState.value.second) }
        ConfirmationDialog(
            dialogState = showDialog,
            stringResource(id = R.string.reminders),
            Blue15,
            stringResource(id = R.string.place_order_description),
            stringResource(id = R.string.proceed),
            stringResource(id = R.string.no_thanks),
            R.drawable.ic_checkout_icon,
            buttonClick = {
                if (it == UserAction.Positive) {
                    // After a positive answer the pair is left as it is, so the dialog stays until
                    // the add-more Success branch resets it.
                    homeViewModel.addMoreItems(addMoreDialogState.value.first)
                } else {
                    addMoreDialogState.value = Pair("", false)
                }
            }
        )
    }
    val uploadPrescriptionsState =
        homeViewModel.uploadPrescriptionsUIState.collectAsStateWithLifecycle()

    // Like add-more, an upload error clears the loading flag and shows a snackbar.
    LaunchedEffect(key1 = uploadPrescriptionsState.value) {
        // Success only clears loading and passes the submit string id to buttonValue. It resets no
        // state and keeps the picked images.
        when (uploadPrescriptionsState.value) {
            is UIState.Error -> {
                isLoading.value = false
                snackBarHostState.showSnackbar((uploadPrescriptionsState.value as UIState.Error).message)
            }

            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                buttonValue(R.string.submit)
            }
        }
    }
    CardSurface {
        // SpaceBetween keeps the button column at the bottom however short the list is.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The content lambda reads the two snapshot lists, so fetched products, added files
            // and removed files all recompose the list.
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = uploadPrescriptionLazyContent(ordersList, listOfImages,showImage),
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                //Browse
                RoundedButtonWithProgress(
                    modifier = Modifier.fillMaxWidth(),
                    buttonText = stringResource(id = R.string.browse_files),
                    applyClick = browseFilesAction(launcher)
                )

                //Submit
                OrderButton(
                    Green97,
                    Blue15,
                    stringResource(id = R.string.submit),
                    listOfImages.size > 0
                ) {
                    // submitAction builds a lambda, and the trailing call runs it at once on each
                    // click.
                    submitAction(
                        homeViewModel = homeViewModel,
                        listOfImages = listOfImages,
                        orderHeader = orderHeader
                    )()
                }

                //Add more
                WhiteRoundedButton(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.add_more_items)
                ) {
                    // Same pattern: on each click the dialog opens with the order id current at
                    // that moment.
                    addMoreAction(addMoreDialogState, orderHeader)()
                }
            }
        }
    }
}

/**
 * Emits a heading, one row per product name (a null name shows as empty), a header for the images,
 * then one row per file. With 2 products and 3 files that makes 1 + 2 + 1 + 3 = 7 list items.
 */
private fun uploadPrescriptionLazyContent(
    ordersList: List<Product>,
    listOfImages: SnapshotStateList<File>,
    showImage: (String) -> Unit
): LazyListScope.() -> Unit = {
    item {
        Text(
            text = stringResource(id = R.string.please_upload_prescription_s_for_the_following_items),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.h4.copy(color = grey29, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        )
    }
    items(ordersList.size) { index ->
        OrderValueText(ordersList[index].displayName.orEmpty())
    }
    item { PrescriptionImagesHeader(listOfImages)(this) }
    items(listOfImages.size) { index ->
        val image = listOfImages[index]
        // The file name takes all remaining width through weight(1f), which pins the delete icon
        // to the end of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = image.name,
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = ShowImageAction(showImage, image)),
                color = grey29
            )
            Image(
                painter = painterResource(id = R.drawable.ic_delete_icon),
                contentDescription = stringResource(id = R.string.remove),
                modifier = Modifier.clickable(onClick = RemoveImageAction(listOfImages, image))
            )
        }
    }
}

/**
 * Opens the system content picker restricted to image MIME types. Its results arrive in the
 * launcher callback above.
 */
private fun browseFilesAction(launcher: ManagedActivityResultLauncher<String, List<Uri>>): () -> Unit = {
    launcher.launch("image/*")
}

/**
 * Uses the header's soID, or an empty string when no checkout has succeeded yet. It sends a toList
 * copy, so removing a file afterwards does not change the list already handed over.
 */
private fun submitAction(
    homeViewModel: HomeViewModel,
    listOfImages: SnapshotStateList<File>,
    orderHeader: MutableState<RecordHeader?>
): () -> Unit = {
    homeViewModel.uploadPrescriptions(orderHeader.value?.soID ?: "", listOfImages.toList())
}

/**
 * Stores the order id the dialog's positive answer will use and sets the flag that shows the
 * dialog. The id is an empty string when no header is loaded.
 */
private fun addMoreAction(
    addMoreDialogState: MutableState<Pair<String, Boolean>>,
    orderHeader: MutableState<RecordHeader?>
): () -> Unit = {
    addMoreDialogState.value = Pair(orderHeader.value?.soID ?: "", true)
}
