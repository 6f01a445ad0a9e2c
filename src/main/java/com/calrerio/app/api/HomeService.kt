/*
 * Wraps the backend calls the app makes for catalog browsing, search, cart, delivery addresses,
 * promos and points, payments, orders and file uploads. Each is a suspend function that builds one
 * Ktor request and returns the raw HttpResponse. All functions share the one injected HttpClient
 * and keep no state of their own, so nothing here forces an order between calls; any sequencing is
 * left to callers and the server. Reads mostly go out as GET, while writes and several lookups use
 * submitForm, which POSTs url-encoded fields. No status check, body decoding or error mapping
 * happens here, so callers must inspect each response and handle thrown network errors themselves.
 */
package com.calrerio.app.api

import android.webkit.MimeTypeMap
import com.calrerio.app.model.AddAddressRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.parameters
import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.core.writeFully
import java.io.File
import javax.inject.Inject

/**
 * Paths carry no scheme or host, so where a request lands depends on how the injected client is
 * set up. Some paths start with a slash and some do not. When a default base URL is in use, the
 * leading-slash form resolves from the host root and the bare form resolves under the base URL's
 * path. The two forms therefore reach the same place only when that base has no path of its own.
 */
class HomeService @Inject constructor(
    private val client: HttpClient
) {
    suspend fun getBanners(): HttpResponse {
        return client.get {
            url("/v2/banners/all")
        }
    }

    /**
     * submitForm with no parameters still issues a POST with an empty url-encoded body. That makes
     * this read differ in method from the neighbouring GET calls, and switching it to get would
     * change the request the server receives.
     */
    suspend fun getAnnouncements(): HttpResponse {
        return client.submitForm(
            url = "/v2/announcements/all"
        )
    }

    suspend fun getCategories(): HttpResponse {
        return client.get {
            url("/v2/categories/all")
        }
    }

    suspend fun getMenu(): HttpResponse {
        return client.get {
            url("v2/menu")
        }
    }

    /**
     * The offset is written straight into the query string instead of going through parameter();
     * both values are Ints, so no escaping is needed. lastOffset is passed through unchanged, so
     * paging arithmetic, such as moving from 0 to the next page's offset, lives entirely with the
     * caller.
     */
    suspend fun getProducts(subCategoryId: Int,lastOffset:Int): HttpResponse {
        return client.get {
            url("v2/subcategory/${subCategoryId}/products?offset=${lastOffset}")
        }
    }

    suspend fun getAllContainers(): HttpResponse {
        return client.get {
            url("/v2/containers/all")
        }
    }

    /**
     * Uses the same paging scheme as getProducts, with hcID in the path instead of a subcategory
     * id.
     */
    suspend fun getContainerProducts(hcID: Int,lastOffset: Int): HttpResponse {
        return client.get {
            url("v2/container/${hcID}/products?offset=${lastOffset}")
        }
    }

    /**
     * parameter() URL-encodes the term, so spaces or symbols typed by the user arrive intact. An
     * empty string still sends quickSearch, just with an empty value.
     */
    suspend fun getSearchSuggestion(quickSearch: String): HttpResponse {
        return client.get {
            url("v2/search/suggestions")
            parameter("quickSearch", quickSearch)
        }
    }

    /**
     * Sends the same quickSearch parameter as getSearchSuggestion, but to the full search path.
     */
    suspend fun getSearchList(quickSearch: String): HttpResponse {
        return client.get {
            url("v2/search")
            parameter("quickSearch", quickSearch)
        }
    }

    /**
     * Builds exactly the same request as getProductSuggestion. prodID is interpolated into the
     * path without escaping, so it must not contain slashes or other characters that would change
     * the path.
     */
    suspend fun getBySearchProducts(prodID:String): HttpResponse {
        return client.get {
            url("v2/product/${prodID}/view/suggestions")
        }
    }

    suspend fun getProductSuggestion(prodID: String): HttpResponse {
        return client.get {
            url("v2/product/${prodID}/view/suggestions")
        }
    }

    /**
     * The product id travels in the form body under the key prodId, whereas updateCart and
     * deleteCartProduct put it in the path.
     */
    suspend fun addProductCart(prodId: String): HttpResponse {
        return client.submitForm(
            url = "/v2/cart/add",
            formParameters = parameters {
                append("prodId", prodId)
            }
        )
    }

    /**
     * qty is sent as text exactly as given. No range check happens here, so zero or negative
     * values reach the server unchanged.
     */
    suspend fun updateCart(
        prodID: String,
        qty:String
    ): HttpResponse {
        return client.submitForm(
            url = "v2/cart/${prodID}/update",
            formParameters = parameters {
                append("qty", qty)
            }
        )
    }

    suspend fun deleteCartProduct(
        prodID: String
    ): HttpResponse {
        // This is a POST with an empty form body; the item is identified only by the path.
        return client.submitForm(
            url = "v2/cart/${prodID}/remove"
        )
    }

    suspend fun getCart(): HttpResponse {
        return client.get {
            url("v2/cart/get")
        }
    }

    /**
     * The body is empty, so only the path distinguishes this call from availabilityApply.
     */
    suspend fun checkCartAvailability(): HttpResponse {
        return client.submitForm(
            url = "v2/cart/availability/check"
        )
    }

    suspend fun cartCheckOut() : HttpResponse {
        return client.submitForm(
            url = "v2/checkout"
        )
    }

    suspend fun getDeliveryAddressList(): HttpResponse {
        return client.get {
            url("v2/delivery_address/get")
        }
    }

    suspend fun saveDeliveryAddress(
        address: AddAddressRequest
    ): HttpResponse {
        // Null fields are skipped entirely rather than sent blank, so the server sees those keys
        // missing. For example, an address with only fname, cityID and barangayID set yields those
        // three keys plus addressSave.
        return client.submitForm(
            url = "v2/delivery_address/save_delivery",
            formParameters = parameters {
                address.soID?.let { append("soID", it) }
                address.communityID?.let { append("communityID", it) }
                address.companyID?.let { append("companyID", it) }
                address.lname?.let { append("lname", it) }
                address.fname?.let { append("fname", it) }
                address.mobileNo?.let { append("mobileNo", it) }
                address.barangayID?.let { append("barangayID", it) }
                address.cityID?.let { append("cityID", it) }
                address.remarks?.let { append("remarks", it) }
                address.streetNo?.let { append("streetNo", it) }
                address.landmark?.let { append("landmark", it) }
                // addressSave is appended unconditionally, in its toString() form, so it is the
                // one field always present in this form.
                append("addressSave", address.addressSave.toString())
            }
        )
    }

    /**
     * These keys are spelled cityId and barangayId, unlike the cityID and barangayID keys that
     * saveDeliveryAddress sends. Form keys go out exactly as written, so renaming either set
     * changes what the server receives.
     */
    suspend fun updateDefaultLocation(cityId: String, barangayId: String): HttpResponse {
        return client.submitForm(
            url = "v2/address/save_delivery_to",
            formParameters = parameters {
                append("cityId", cityId)
                append("barangayId", barangayId)
            }
        )
    }

    /**
     * The address id is sent under the generic key id.
     */
    suspend fun removeAddress(addressId: String): HttpResponse {
        return client.submitForm(
            url = "v2/delivery_address/remove",
            formParameters = parameters {
                append("id", addressId)
            }
        )
    }

    /**
     * Like the other parameterless submitForm calls, this POSTs an empty form rather than issuing
     * a GET.
     */
    suspend fun getMyOrdersList() : HttpResponse {
        return client.submitForm(
            url = "v2/myorder/get"
        )
    }

    /**
     * Apply and remove send the same two fields to different paths. A caller undoing a code
     * therefore passes the same soID and promoCode pair it applied.
     */
    suspend fun applyPromoCode(
        soID: String,
        promoCode: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/promo/check_promo",
            formParameters = parameters {
                append("soID", soID)
                append("promoCode", promoCode)
            }
        )

    suspend fun removePromoCode(
        soID: String,
        promoCode: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/promo/remove_promocode",
            formParameters = parameters {
                append("soID", soID)
                append("promoCode", promoCode)
            }
        )

    suspend fun applyGiftCardVoucher(
        soID: String,
        voucher: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/promo/voucher",
            formParameters = parameters {
                append("soID", soID)
                append("voucher", voucher)
            }
        )

    /**
     * Mirrors applyGiftCardVoucher field for field; only the path differs.
     */
    suspend fun removeGiftCardVoucher(
        soID: String,
        voucher: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/promo/remove_voucher",
            formParameters = parameters {
                append("soID", soID)
                append("voucher", voucher)
            }
        )

    /**
     * Both this call and removeCKPoints send soID, soNo and the redeemed amount as text. The
     * amount's format is passed through untouched, so any rounding or validation must happen
     * before the call.
     */
    suspend fun applyCKPoints(
        soID: String,
        soNo: String,
        ckpRedeemed: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/promo/ckpoints",
            formParameters = parameters {
                append("soID", soID)
                append("soNo", soNo)
                append("ckpRedeemed", ckpRedeemed)
            }
        )

    suspend fun removeCKPoints(
        soID: String,
        soNo: String,
        ckpRedeemed: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/promo/remove_ckpoints",
            formParameters = parameters {
                append("soID", soID)
                append("soNo", soNo)
                append("ckpRedeemed", ckpRedeemed)
            }
        )

    suspend fun getPaymentMethods(
        soID: String,
        source: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/payment/get_pmethods",
            formParameters = parameters {
                append("soID", soID)
                append("source", source)
            }
        )

    /**
     * The form key is the lowercase pmethod, not the parameter's pMethod spelling.
     */
    suspend fun getPayMethodAccounts(pMethod: String): HttpResponse =
        client.submitForm(
            url = "v2/payment/get_pmethod_accounts",
            formParameters = parameters {
                append("pmethod", pMethod)
            }
        )

    /**
     * The bringChange argument goes out under the all-lowercase key bringchange. All four values
     * are non-null and are always sent.
     */
    suspend fun savePayment(
        soID: String,
        pmethodID: String,
        bringChange: String,
        subPayMethodID: String
    ): HttpResponse =
        client.submitForm(
            url = "v2/payment/save",
            formParameters = parameters {
                append("soID", soID)
                append("pmethodID", pmethodID)
                append("bringchange", bringChange)
                append("subPayMethodID", subPayMethodID)
            }
        )

    suspend fun viewOrderDetails(soID: String): HttpResponse =
        client.submitForm(
            url = "v2/payment/view_details",
            formParameters = parameters {
                append("soID", soID)
            }
        )

    suspend fun viewMyOrderDetails(soID: String): HttpResponse =
        client.submitForm(
            url = "v2/myorder/view",
            formParameters = parameters {
                append("soID", soID)
            }
        )

    suspend fun myCalreRioPoints(type: String): HttpResponse =
        client.submitForm(
            url = "v2/points",
            formParameters = parameters {
                append("type",type)
            }
        )

    suspend fun availabilityApply(): HttpResponse =
        client.submitForm(
            url = "v2/cart/availability/apply"
        )

    /**
     * This is a GET on a leading-slash path, so it resolves from the host root; see the class
     * note.
     */
    suspend fun mayaApiDetails() : HttpResponse {
        return client.get {
            url("/v2/maya/apidetails")
        }
    }

    suspend fun getCurrentCkPoints() : HttpResponse {
        return client.submitForm(
            url = "v2/ckpoints"
        )
    }

    suspend fun vaultPayment(
        soID: String,
        cardHolderFname:String,
        cardHolderLname:String,
        mayaPaymentToken:String,
        saveCard: Boolean
    ) : HttpResponse {
        // saveCard only chooses between the two endpoints and is never sent as a field. Both
        // endpoints receive the same four fields.
        val url = if(saveCard){
            "v2/maya/vault_payment_save_card"
        } else {
            "v2/maya/vault_payment"
        }
        return client.submitForm(
            url = url,
            formParameters = parameters {
                append("soID",soID)
                append("cardHolderLname",cardHolderLname)
                append("cardHolderFname",cardHolderFname)
                append("mayaPaymentToken",mayaPaymentToken)
            }
        )
    }

    suspend fun walletPayment(
        soID: String
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/maya/wallet_payment",
            formParameters = parameters {
                append("soID",soID)
            }
        )
    }

    /**
     * Pays with a stored card identified by cardID instead of a fresh token, so no cardholder name
     * or token is sent.
     */
    suspend fun vaultPaymentFromSavedCard(
        soID: String,
        cardID:String
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/maya/vault_payment_from_saved_card",
            formParameters = parameters {
                append("soID",soID)
                append("cardID",cardID)
            }
        )
    }

    suspend fun getCards() : HttpResponse {
        return client.get {
            url("v2/maya/vault_get_cards")
        }
    }

    suspend fun removeCard(
        cardID: String,
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/maya/vault_remove_card",
            formParameters = parameters {
                append("cardID",cardID)
            }
        )
    }

    suspend fun cancelOrder(
        soID: String,
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/myorder/cancel",
            formParameters = parameters {
                append("soID",soID)
            }
        )
    }

    suspend fun savePickup(
        soID: String,
        remarks: String
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/delivery_address/save_pickup",
            formParameters = parameters {
                append("soID",soID)
                append("remarks",remarks)
            }
        )
    }

    suspend fun uploadPayment(
        soID: String,
        file: File,
        pmethodID: String,
        subPayMethodID: String
    ) : HttpResponse {
        // The content type comes from the file extension. An extension MimeTypeMap does not
        // recognise, or no extension at all, falls back to image/jpeg. For example, receipt.png
        // gives image/png, while a file named scan gives image/jpeg.
        val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension) ?: "image/jpeg"
        return client.post {
            url("v2/payment/upload")
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("soID", soID)
                        append("pmethodID", pmethodID)
                        append("subPayMethodID", subPayMethodID)
                        // The part's size is taken from file.length() when the form is built, but
                        // the bytes are only read when the provider lambda runs. The file must
                        // stay unchanged until the upload is written, or the declared and actual
                        // sizes can differ.
                        appendInput(
                            "imgpayment",
                            Headers.build {
                                append(HttpHeaders.ContentLength, file.length().toString())
                                append(HttpHeaders.ContentType, mime)
                                append(HttpHeaders.ContentDisposition, "filename=" + file.name)
                            },
                            file.length()
                        ) {
                            // readBytes loads the whole file into memory at once, so a large image
                            // costs its full size in heap while the part is written.
                            buildPacket { writeFully(file.readBytes()) }
                        }
                    }
                )
            )
        }
    }

    suspend fun reOrder(
        soID: String,
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/myorder/reorder",
            formParameters = parameters {
                append("soID",soID)
            }
        )
    }

    suspend fun addMoreItems(
        soID: String,
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/myorder/addmoreitems",
            formParameters = parameters {
                append("soID",soID)
            }
        )
    }

    /**
     * The form key is prodId, the same key addProductCart uses, even though the parameter is named
     * prodID.
     */
    suspend fun notify(
        prodID: String,
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/cart/notify_me",
            formParameters = parameters {
                append("prodId",prodID)
            }
        )
    }

    suspend fun viewPaymentProof(
        paymentID: String,
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/payment/view_image",
            formParameters = parameters {
                append("paymentID",paymentID)
            }
        )
    }

    suspend fun activeOrdersCount() : HttpResponse {
        return client.get {
            url("v2/myorder/counter")
        }
    }

    suspend fun version() : HttpResponse {
        return client.get {
            url("v2/version")
        }
    }

    suspend fun privacyPolicy() : HttpResponse {
        return client.get {
            url("v2/privacy")
        }
    }

    suspend fun uploadPrescriptions(
        soID: String,
        files: List<File>
    ) : HttpResponse {
        return client.post {
            url("v2/delivery_address/upload_prescription")
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("soID", soID)

                        // Each file becomes its own part, named by its position in the list. For
                        // example, three files produce image[0], image[1] and image[2], and an
                        // empty list sends only soID. The MIME fallback, size declaration and lazy
                        // full-file read work as in uploadPayment, applied to each file.
                        files.forEachIndexed { index, file ->
                            val mime = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(file.extension)
                                ?: "image/jpeg"

                            appendInput(
                                "image[$index]",
                                Headers.build {
                                    append(HttpHeaders.ContentLength, file.length().toString())
                                    append(HttpHeaders.ContentType, mime)
                                    append(HttpHeaders.ContentDisposition, "filename=" + file.name)
                                },
                                file.length()
                            ) {
                                buildPacket { writeFully(file.readBytes()) }
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * The displayName argument goes out under the snake-case key display_name, while file is sent
     * as given.
     */
    suspend fun removePrescription(
        soID: String,
        file: String,
        displayName: String
    ) : HttpResponse {
        return client.submitForm(
            url = "v2/delivery_address/delete_prescription",
            formParameters = parameters {
                append("soID",soID)
                append("file",file)
                append("display_name",displayName)
            }
        )
    }
}
