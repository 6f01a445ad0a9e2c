/*
 * Declares the suspending account operations: sign-in and sign-up, sending and checking a phone
 * OTP, location lookups of provinces, cities and barangays by city id, profile read and update,
 * password change and reset, and account deletion steps that take a code. The interface holds no
 * state, so every result and its type come from whichever implementation is bound.
 */
package com.calrerio.app.repository

import com.calrerio.app.Customer
import com.calrerio.app.LogInUser
import com.calrerio.app.RegisterUser
import com.calrerio.app.ui.account.ChangePassword

import javax.inject.Singleton

/**
 * All fourteen methods are suspend functions, so they must be called from a coroutine or another
 * suspend function.
 */
@Singleton
interface AuthRepository {

    /**
     * Every method returns an untyped value, so callers must check the success value's type
     * before casting it.
     */
    suspend fun signIn(logInUser: LogInUser): Any?

    suspend fun signUp(registerUser: RegisterUser): Any?

    suspend fun sendOtpToPhoneNumber(mobileNo: String): Any?

     suspend fun validateOtpPhone(mobileNo: String,otp:String) : Any?


    suspend fun getCities(): Any?

    suspend fun getBarangays(cityID: Int): Any?

    suspend fun getProfile() : Any?

    suspend fun getProvinces(): Any?

    suspend fun updateCustomer(customer: Customer): Any?

    suspend fun changePassword(changePassword: ChangePassword): Any?

    suspend fun forgotPassword(email: String): Any?

    suspend fun deleteAccount(code:String): Any?
    suspend fun verifyDeleteAccount(code:String): Any?
     suspend fun sendDeleteAccountOtp(): Any?
}
