package com.calrerio.app.repository

import com.calrerio.app.Customer
import com.calrerio.app.LogInUser
import com.calrerio.app.RegisterUser
import com.calrerio.app.ui.account.ChangePassword

import javax.inject.Singleton

@Singleton
interface AuthRepository {

    /**
     * Every method returns Result<*>, so callers must check the success value's type before
     * casting it.
     */
    suspend fun signIn(logInUser: LogInUser): Result<*>

    suspend fun signUp(registerUser: RegisterUser): Result<*>

    suspend fun sendOtpToPhoneNumber(mobileNo: String): Result<*>

     suspend fun validateOtpPhone(mobileNo: String,otp:String) : Result<*>


    suspend fun getCities(): Result<*>

    suspend fun getBarangays(cityID: Int): Result<*>

    suspend fun getProfile() : Result<*>

    suspend fun getProvinces(): Result<*>

    suspend fun updateCustomer(customer: Customer): Result<*>

    suspend fun changePassword(changePassword: ChangePassword): Result<*>

    suspend fun forgotPassword(email: String): Result<*>

    /**
     * A code is passed both to request deletion and to verify it, while sendDeleteAccountOtp takes
     * no argument.
     */
    suspend fun deleteAccount(code:String): Result<*>
    suspend fun verifyDeleteAccount(code:String): Result<*>
     suspend fun sendDeleteAccountOtp(): Result<*>
}
