/*
 * Wraps account endpoints from ApiConstants as suspend calls on one injected Ktor HttpClient. Each
 * method builds either a GET request or a URL-encoded form POST from its arguments. It returns the
 * raw HttpResponse without checking status or reading the body, so the caller does that. Nullable
 * model fields are sent only when set, which lets one request shape serve password and social
 * sign-in. The class keeps no state, so multi-step flows such as sending then validating a phone
 * OTP, or the three delete-account calls, rely on the caller making them in turn.
 */
package com.calrerio.app.api

import com.calrerio.app.Customer
import com.calrerio.app.LogInUser
import com.calrerio.app.RegisterUser
import com.calrerio.app.ui.account.ChangePassword
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import javax.inject.Inject

/**
 * Host, headers and any other request settings besides path and body come from the injected
 * client's configuration.
 */
class AuthService @Inject constructor(private val client: HttpClient) {

    /***
     * login
     *
     * @param logInUser to Send Username and Password
     */

    suspend fun login(logInUser: LogInUser): HttpResponse {
        // submitForm posts the parameters URL-encoded in the body. Null credentials and IDs are
        // skipped rather than sent empty, so a social login can leave out username and password.
        return client.submitForm(url = ApiConstants.LOGIN_USER, formParameters = Parameters.build {
            logInUser.username?.let { append("username", it) }
            logInUser.password?.let { append("password", it) }
            // The three social flags are always sent as "true" or "false" via Boolean toString.
            // For example, socialGmail = true sends social_gmail=true, plus gmail_id when it is
            // set.
            append("social_apple", logInUser.socialApple.toString())
            append("social_fb", logInUser.socialFb.toString())
            append("social_gmail", logInUser.socialGmail.toString())
            logInUser.appleId?.let { append("apple_id", it) }
            logInUser.fbId?.let { append("fb_id", it) }
            logInUser.gmailId?.let { append("gmail_id", it) }
            logInUser.localCart?.let { append("local_cart", it) }
        })
    }

    /***
     * SignUp
     *
     * @param registerUser to add first name, last name, email id, phone number, etc
     */
    suspend fun signUp(registerUser: RegisterUser): HttpResponse {
        // Name, email, birthday, gender and mobile are appended directly, so they must be non-null
        // Strings and are always sent. Password fields and social IDs are optional.
        return client.submitForm(url = ApiConstants.REGISTER_USER, formParameters = Parameters.build {
            append("firstname", registerUser.firstName)
            append("lastname", registerUser.lastName)
            append("email", registerUser.email)
            // The same email fills both email and email2, and the same number fills mobileNo and
            // mobileNo2, so each pair always carries equal values.
            append("email2", registerUser.email)
            append("bday", registerUser.dob)
            append("gender", registerUser.gender)
            append("mobileNo", registerUser.mobileNumber)
            append("mobileNo2", registerUser.mobileNumber)
            append("by_fb", registerUser.byFb.toString())
            append("by_gmail", registerUser.byGmail.toString())
            append("by_apple", registerUser.byApple.toString())
            registerUser.password?.let {
                append("password", it)
            }
            registerUser.confirmPassword?.let {
                append("confirm_password", it)
            }
            registerUser.appleId?.let {
                append("apple_id", it)
            }
            registerUser.fbId?.let {
                append("fb_id", it)
            }
            registerUser.gmailId?.let {
                append("gmail_id", it)
            }
        })
    }

    /***
     * get profile
     *
     * Customer details response
     */
    suspend fun getProfile(): HttpResponse {
        return client.get(ApiConstants.CUSTOMER_DETAILS)
    }

    /**
     * get provinces.
     *
     * @return it will Return All Province List
     */
    suspend fun getProvinces(): HttpResponse {
        // Provinces and cities are fetched as whole lists with no filter; only barangays are
        // narrowed by city.
        return client.get(ApiConstants.GET_PROVINCES)
    }

    /**
     * get cities.
     *
     * @return it will Return All City List
     */
    suspend fun getCities(): HttpResponse {
        return client.get(ApiConstants.GET_CITIES)
    }

    /**
     * get barangays.
     *
     * @param cityID This Param used for City ID.
     *
     * @return it will Return All Barangays List
     */
    suspend fun getBarangays(cityID: Int): HttpResponse {
        return client.get(ApiConstants.GET_BARANGAYS) {
            // parameter adds cityID to the query string, so cityID = 15 requests the path with
            // ?cityID=15.
            parameter("cityID", cityID)
        }
    }

    /***
     * update customer details
     *
     * POST method, it will return status code and data
     */
    suspend fun updateCustomer(customer: Customer): HttpResponse {
        // Every customer field is optional. The form carries only the fields that are non-null, so
        // a partly filled Customer sends just those.
        return client.submitForm(url = ApiConstants.CUSTOMER_UPDATE, formParameters = Parameters.build {
            customer.fname?.let {
                append("fname", it)
            }
            customer.mname?.let {
                append("mname", it)
            }
            customer.lname?.let {
                append("lname", it)
            }
            customer.bday?.let {
                append("bday", it)
            }
            customer.gender?.let {
                // Gender is lowercased before sending, so "Female" becomes "female". Kotlin's
                // lowercase() does not depend on the device locale.
                append("gender", it.lowercase())
            }
            customer.cityID?.let {
                // Numeric IDs are sent as text, so a cityID of 7 goes as cityID=7. The same
                // applies to provinceID and barangayID below.
                append("cityID", it.toString())
            }
            customer.provinceID?.let {
                append("provinceID", it.toString())
            }
            customer.barangayID?.let {
                append("barangayID", it.toString())
            }
            customer.streetNo?.let {
                append("streetNo", it)
            }
            customer.mobileNo?.let {
                append("mobileNo", it)
            }

            // This value is appended without conversion, so it is already a String here.
            customer.newsAndUpdatesNotification?.let {
                append("news_and_updates_notification",it)
            }

        })
    }

    /**
     * Change password
     */
    suspend fun changePassword(changePassword: ChangePassword): HttpResponse {
        return client.submitForm(url = ApiConstants.PASSWORD_UPDATE, formParameters = Parameters.build {
            // All three password values are sent unchanged. Nothing here checks that password
            // equals confirm_password.
            append("current_password", changePassword.current_password)
            append("password", changePassword.password)
            append("confirm_password", changePassword.confirm_password)
        })
    }

    /**
     * Forgot password
     *
     * @param email User Entered Email
     */
    suspend fun forgotPassword(email: String): HttpResponse {
        return client.submitForm(url = ApiConstants.FORGOT_PASSWORD, formParameters = Parameters.build {
            append("email", email)
        })
    }


    /**
     * Send Otp to Phone Number
     *
     */
    suspend fun sendOtpToPhoneNumber(mobileNo: String): HttpResponse {
        return client.submitForm(url = ApiConstants.VERIFY_PHONE_NUMBER, formParameters = Parameters.build {
            append("mobileNo", mobileNo)
        })
    }

    /**
     * Validate OTP to Number
     */
    suspend fun validateOtpPhone(mobileNo: String, otp: String): HttpResponse {
        // The mobile number is passed again with the code, since nothing is remembered from
        // sendOtpToPhoneNumber.
        return client.submitForm(url = ApiConstants.VALIDATE_OTP_PHONE, formParameters = Parameters.build {
            append("mobileNo", mobileNo)
            append("otp", otp)
        })
    }

    /**
     * Send Otp to Delete Account
     */
    suspend fun sendDeleteAccountOtp(): HttpResponse {
        // With no formParameters, this posts an empty form body.
        return client.submitForm(url = ApiConstants.DELETE_SEND_VERIFICATION)
    }

    /**
     * Verify OTP Code to Delete Account
     */
    suspend fun verifyDeleteAccount(code: String): HttpResponse {
        return client.submitForm(url = ApiConstants.VERIFY_DELETE_ACCOUNT, formParameters = Parameters.build {
            append("code", code)
        })
    }

    /**
     * Delete Your Account
     */
    suspend fun deleteAccount(password: String): HttpResponse {
        // The password travels in the form body, not in the URL.
        return client.submitForm(url = ApiConstants.DELETE_ACCOUNT, formParameters = Parameters.build {
            append("password", password)
        })
    }
}
