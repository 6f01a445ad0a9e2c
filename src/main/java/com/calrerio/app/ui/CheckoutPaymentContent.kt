/*
 * Builds the payment step of checkout: a dropdown of payment accounts, and, when the chosen
 * account differs from the default, a panel for uploading an image as proof of payment. All
 * selection, file and visibility state lives in MutableState holders owned by the caller, which
 * these composables and GetContentCallback read and write in place. A picked image flows from the
 * upload button through the GetContent launcher into GetContentCallback, which resolves a File and
 * asks HomeViewModel to upload it.
 */
package com.calrerio.app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.getRealPath
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.components.autoCompleteDropDown
import com.calrerio.app.util.OrderRow
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own, so changes made here show up wherever the caller uses the same
 * holders.
 */
class CheckoutPaymentContent(private val selectedPayMethodAccount: MutableState<PaymentMethod?>,
                             private val payDefault: PaymentMethod?,
                             private val context: Context,
                             private val selectedImageUri: MutableState<Uri?>,
                             private val file: MutableState<File?>,
                             private val showFile: MutableState<Boolean>,
                             private val orderHeader: MutableState<RecordHeader?>,
                             private val homeViewModel: HomeViewModel,
                             private val selectedPayment: MutableState<PaymentMethod?>,
                             private val payMethodAccountList: MutableState<List<PaymentMethod>>,
                             private val coroutineScope: CoroutineScope,
                             private val snackState: SnackbarHostState) {
	/**
	 * Declared on AnimatedVisibilityScope, so callers must invoke it where such a scope is the
	 * receiver, such as inside an AnimatedVisibility block.
	 */
	@Composable
	fun AnimatedVisibilityScope.Content() {
		Column(
				verticalArrangement = Arrangement.spacedBy(8.dp),
				horizontalAlignment = Alignment.Start
		                              )
		               {
			                // The launcher survives recompositions while the callback object is
			                // rebuilt each time, and results go to the newest callback. It fires
			                // only after PaymentProofContent calls launch.
			                val getImageLauncher = rememberLauncherForActivityResult(
					                contract = ActivityResultContracts.GetContent(),
					                onResult = GetContentCallback(context,
					                                              selectedImageUri,
					                                              file,
					                                              showFile,
					                                              orderHeader,
					                                              homeViewModel,
					                                              selectedPayment,
					                                              selectedPayMethodAccount))

			                CustomTitleText(text = stringResource(id = R.string.select_payment_option))
			                // The shown value is the selected account's accountType, which is null
			                // while nothing is selected.
			                autoCompleteDropDown(list = payMethodAccountList.value,
			                                     hint = stringResource(id = R.string.select),
			                                     value = selectedPayMethodAccount.value?.accountType,
			                                     getValue = PaymentAccountTypeLabel,
			                                     selected = remember(key1 = selectedPayMethodAccount) {
				                                     // Keyed on the state holder, not its value, so the
				                                     // action is rebuilt only if a different holder is
				                                     // passed.
				                                     SelectPaymentMethodAction(selectedPayMethodAccount = selectedPayMethodAccount)
			                                     })
			                // Payment proof is only asked for when a non-default method is chosen
			                AnimatedVisibility(visible = selectedPayMethodAccount.value != payDefault) {
				                // The visibility test uses equals. If payDefault is null, the
				                // panel appears once any account is picked. If payDefault is
				                // non-null, it also shows while nothing is picked.
				                PaymentProofContent(
						                context = context,
						                selectedRecord = selectedPayMethodAccount,
						                showFile = showFile,
						                file = file,
						                getImageLauncher = getImageLauncher,
						                coroutineScope = coroutineScope,
						                snackState = snackState)
			                }
		                }
	}
}

/**
 * Apart from context, its fields are caller-owned state holders and the view model.
 */
internal class GetContentCallback(
    private val context: Context,
    private val selectedImageUri: MutableState<Uri?>,
    private val file: MutableState<File?>,
    private val showFile: MutableState<Boolean>,
    private val orderHeader: MutableState<RecordHeader?>,
    private val homeViewModel: HomeViewModel,
    private val selectedPayment: MutableState<PaymentMethod?>,
    private val selectedPayMethodAccount: MutableState<PaymentMethod?>
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // GetContent gives null when the user leaves the picker without choosing, and then nothing
        // changes.
        if (uri == null) return
        selectedImageUri.value = uri
        // The file row is hidden before resolution, so it stays hidden even when resolution fails.
        showFile.value = false
        // If getRealPath gives null, the callback stops here: the URI is stored, but file keeps
        // its old value and nothing is uploaded.
        val picked = uri.getRealPath(context)?.let { File(it) } ?: return
        file.value = picked
        // Missing header or selections are sent as empty strings rather than skipping the upload.
        // For example, with no order header the order id passed is "".
        homeViewModel.uploadImage(
            picked,
            orderHeader.value?.soID ?: "",
            selectedPayment.value?.payMethodId ?: "",
            selectedPayMethodAccount.value?.payMethodId ?: ""
        )
    }
}

/**
 * The account rows, the upload button and, while showFile is true, the file name with a dismiss
 * button.
 */
@Composable
internal fun PaymentProofContent(
    context: Context,
    selectedRecord: MutableState<PaymentMethod?>,
    showFile: MutableState<Boolean>,
    file: MutableState<File?>,
    getImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
    coroutineScope: CoroutineScope,
    snackState: SnackbarHostState
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A null selection shows no rows, and null fields render as empty text.
        selectedRecord.value?.let { account ->
            OrderRow(account.accountType.orEmpty(), account.accountNo.orEmpty())
            OrderRow(account.accountName.orEmpty(), account.contactNo.orEmpty())
        }
        CustomTitleText(stringResource(R.string.proof_of_payment), true)
        WhiteRoundedButton(buttonText = stringResource(R.string.upload_proof_of_payment)) {
            // The MIME filter limits the picker to images.
            getImageLauncher.launch("image/*")
        }
        // Only showFile controls this row, so a null file shows an empty name.
        if (showFile.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = file.value?.name.orEmpty(), modifier = Modifier.weight(1f))
                IconButton(onClick = DismissFileAction(showFile)) {
                    Icon(imageVector = Icons.Outlined.Close, contentDescription = stringResource(R.string.remove))
                }
            }
        }
    }
}
