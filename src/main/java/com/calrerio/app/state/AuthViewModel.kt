/*
 * Holds the authentication and account state for the UI: email, Google and Facebook sign-in,
 * registration, profile and address lookups, password and OTP flows, and account deletion. Each
 * public action launches a coroutine in viewModelScope that calls AuthRepository, casts the result
 * to the expected type, and publishes Loading, Success or Error. The result goes either to a
 * StateFlow, which keeps the latest value, or to an unbuffered Channel exposed as a flow of
 * one-time events. Successful logins and profile fetches are written to DataStoreManager, and the
 * email and Google sign-ins first read the local cart from DashboardDB so that unsynced items go
 * with the request. On creation, the init block starts collecting stored user data and several
 * menu flows from the database in parallel child coroutines.
 */
package com.calrerio.app.state

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrerio.app.Barangays
import com.calrerio.app.Cities
import com.calrerio.app.Customer
import com.calrerio.app.DataStoreManager
import com.calrerio.app.LogInUser
import com.calrerio.app.Provinces
import com.calrerio.app.RegisterUser
import com.calrerio.app.ResponseLogin
import com.calrerio.app.ResponseRegister
import com.calrerio.app.data.ProfileScreenData
import com.calrerio.app.model.BaseResponseMessageOnly
import com.calrerio.app.repository.AuthRepository
import com.calrerio.app.room.dao.repository.DashboardDB
import com.calrerio.app.ui.Menu
import com.calrerio.app.ui.account.ChangePassword
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hilt injects the dependencies. authRepository and dbRepository are internal rather than private,
 * so other code in the same module can reach them through this instance.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    internal val authRepository: AuthRepository,
    internal val dbRepository: DashboardDB,
    private val dataStoreManager: DataStoreManager
) : ViewModel() {

    /**
     * Starts with four empty lists and a null, so observers see an empty menu until data arrives.
     * It is internal, not private, so code in the module outside this class can write to it.
     */
    internal val _menuUIState: MutableStateFlow<Menu> =
        MutableStateFlow(Menu(listOf(), listOf(), listOf(), listOf(), null))

    val menuUIState: StateFlow<Menu> = _menuUIState.asStateFlow()

    /**
     * Stays false until checkOnBoardingStatus has read the stored flag.
     */
    private val _onBoardingStatus: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val onBoardingStatus: StateFlow<Boolean> = _onBoardingStatus.asStateFlow()
    /**
     * The social sign-in states separate ExistingAccount from NewSignUp, so one result completes a
     * login and the other carries prefilled data for registration. resetSocialLogInState returns
     * both flows to Idle.
     */
    private val _googleSignInState: MutableStateFlow<SocialLogInUIState<ResponseLogin>> =
        MutableStateFlow(SocialLogInUIState.Idle)
    val googleSignInState = _googleSignInState.asStateFlow()
    /**
     * Internal rather than private, so code in the module outside this class, such as a callback
     * handed this view model, can set it.
     */
    internal val _fbSignInState: MutableStateFlow<SocialLogInUIState<ResponseLogin>> =
        MutableStateFlow(SocialLogInUIState.Idle)
    val fbSignInState = _fbSignInState.asStateFlow()
    private val _loginUIState: MutableStateFlow<UIState<ResponseLogin>> =
        MutableStateFlow(UIState.Idle)
    val loginUIState: StateFlow<UIState<ResponseLogin>> get() = _loginUIState

    private val _registerUIState: MutableStateFlow<UIState<ResponseRegister>> =
        MutableStateFlow(UIState.Idle)

    val registerUIState: StateFlow<UIState<ResponseRegister>> get() = _registerUIState

    private val _profileScreenUIState: MutableStateFlow<UIState<ProfileScreenData>> =
        MutableStateFlow(UIState.Idle)

    val profileScreenUIState: StateFlow<UIState<ProfileScreenData>> = _profileScreenUIState


    private val _provinceUIState: MutableStateFlow<UIState<List<Provinces>>> =
        MutableStateFlow(UIState.Idle)
    val provinceUIState: StateFlow<UIState<List<Provinces>>> get() = _provinceUIState


    private val _getCitiesUIState: MutableStateFlow<UIState<List<Cities>>> =
        MutableStateFlow(UIState.Idle)
    val getCitiesUIState: StateFlow<UIState<List<Cities>>> get() = _getCitiesUIState

    private val _getBarangaysUIState: MutableStateFlow<UIState<List<Barangays>>> =
        MutableStateFlow(UIState.Idle)
    val getBarangaysUIState: StateFlow<UIState<List<Barangays>>> get() = _getBarangaysUIState

    /**
     * Runs once per view model instance. Each flow is collected in its own child launch, because a
     * collection that keeps waiting for new values would otherwise block the ones after it. All
     * children end when viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {


            // This launches a separate IO coroutine and returns at once, so it doesn't delay the
            // collectors started below.
            checkOnBoardingStatus()

            val flowUserModel = dataStoreManager.userModel

            val flowPharmacyMenu2 = dbRepository.getPharmacyMenu2()
            val flowCertificateMenu3 = dbRepository.getCertificateMenu3()
            val flowOnSelectBoxMenu5 = dbRepository.getFreePromos()
            val flowHomeMenu4 = dbRepository.getHomeMenu4()
            val flowCategories = dbRepository.getCategories()


            launch {
                collectUserData(flowUserModel, this@AuthViewModel)
            }

            launch {
                collectPharmacyMenus(flowPharmacyMenu2, this@AuthViewModel)
            }

            launch {
                collectFreePromos(flowOnSelectBoxMenu5, this@AuthViewModel)
            }

            launch {
                collectCertificateMenus(flowCertificateMenu3, this@AuthViewModel)
            }

            launch {
                collectHomeMenus(flowHomeMenu4, this@AuthViewModel)
            }

            launch {
                collectCategoryMenus(flowCategories, this@AuthViewModel)
            }
        }
    }

    private fun checkOnBoardingStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads only the first value and then stops, so later changes to the stored flag are
            // not reflected. A null value, or a flow that ends without emitting, yields false.
            val resultBoolean: Boolean? = dataStoreManager.onBoardingStatus.firstOrNull()
            val resultOrFalse: Boolean = resultBoolean ?: false

            val result = resultOrFalse
            _onBoardingStatus.value = result

        }
    }

    /**
     * Because this is a getter, every access builds a new flow over the stored logout trigger,
     * with its upstream work moved to the IO dispatcher.
     */
    val triggerState: Flow<Boolean?>
        get() = dataStoreManager.triggerLogOutState.flowOn(Dispatchers.IO)

    /**
     * Clears the DataStore and then deletes the local cart, in that order, within one IO
     * coroutine. It publishes no state, so callers cannot observe when it completes.
     */
    fun logOutUser() {
        viewModelScope.launch(Dispatchers.IO) {

            dataStoreManager.clearDataStore()

            dbRepository.deleteCart()
        }
    }

    /**
     * Channel() is unbuffered: send suspends until a collector takes the value. receiveAsFlow
     * hands each value to a single collector only once, so these events are not replayed to a
     * later collector, unlike the StateFlows.
     */
    private val _updateProfileUIState: Channel<UIState<Any>> = Channel()
    val updateProfileUIState = _updateProfileUIState.receiveAsFlow()


    private val _forgotPasswordState: Channel<UIState<Any>> = Channel()
    val forgotPasswordState = _forgotPasswordState.receiveAsFlow()


    /* changePassword States*/
    private val _changePasswordState: MutableStateFlow<UIState<Any>> =
        MutableStateFlow(UIState.Idle)
    val changePasswordState: StateFlow<UIState<Any>> = _changePasswordState

    /* OTP States*/
    private val _sendOtpState: Channel<UIState<String>> =
        Channel()
    val sendOtpState = _sendOtpState.receiveAsFlow()

    private val _validateOtpPhoneState: MutableStateFlow<UIState<Boolean>> =
        MutableStateFlow(UIState.Idle)
    val validateOtpPhoneState = _validateOtpPhoneState.asStateFlow()

    fun resetSocialLogInState() {
        _googleSignInState.value = SocialLogInUIState.Idle
        _fbSignInState.value = SocialLogInUIState.Idle
    }

    /**
     * A null account is ignored and no sign-in state changes.
     */
    fun onSignInResult(account: GoogleSignInAccount?) {
        account?.let {
            signInUser(it)
        }
    }

    /*Sign In Email  */
    fun signInUser(email: String, password: String) {
        viewModelScope.launch(Dispatchers.Default) {
            _loginUIState.value = UIState.Loading
            try {
                val logInUser = LogInUser(email, password)

                // Takes a single snapshot of the cart. If the flow ends without emitting, the
                // result is null and no cart is attached.
                val dbCartProducts = dbRepository.getCartList().firstOrNull()

                // Unsynced local cart items are sent along with the login request
                if (dbCartProducts?.any { !it.synced } == true) {

                    // Only unsynced items are sent. For example, localCartQty 2 with price "49.50"
                    // gives amount 99.0. A null or non-numeric price counts as 0.0, and a null qty
                    // leaves amount null.
                    val json = Gson().toJson(
                        dbCartProducts.filter { !it.synced }
                            .map {
                                mapOf(
                                    "prodID" to it.prodID,
                                    "qty" to it.localCartQty,
                                    "price" to it.price,
                                    "amount" to it.localCartQty?.let { qty ->
                                        qty * (it.price?.toDoubleOrNull() ?: 0.0)
                                    }
                                )
                            }
                    )
                    logInUser.localCart = json
                }

                // If the repository returns another type, the cast throws and the catch turns that
                // into Error. The response is saved before Success is emitted, so anything
                // reacting to Success can already read the stored login.
                val responseLogin = authRepository.signIn(logInUser) as ResponseLogin
                dataStoreManager.saveData(responseLogin)
                _loginUIState.value = UIState.Success(responseLogin)
            } catch (e: Throwable) {
                // Every failure, including a cast or DataStore error, ends as Error, with an empty
                // message when the exception has none.
                _loginUIState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /*Sign In Google  */
    private fun signInUser(account: GoogleSignInAccount) {
        viewModelScope.launch(Dispatchers.IO) {
            _googleSignInState.value = SocialLogInUIState.Loading
            try {
                // Same steps as the email sign-in, but the request is built from the Google
                // account id and the results go to googleSignInState.
                val logInUser = LogInUser(null, null, 1, 0, 0, null, account.id)

                val dbCartProducts = dbRepository.getCartList().firstOrNull()


                if (dbCartProducts?.any { !it.synced } == true) {

                    val json = Gson().toJson(
                        dbCartProducts.filter { !it.synced }
                            .map {
                                mapOf(
                                    "prodID" to it.prodID,
                                    "qty" to it.localCartQty,
                                    "price" to it.price,
                                    "amount" to it.localCartQty?.let { qty ->
                                        qty * (it.price?.toDoubleOrNull() ?: 0.0)
                                    }
                                )
                            }
                    )
                    logInUser.localCart = json
                }

                val responseLogin = authRepository.signIn(logInUser) as ResponseLogin
                dataStoreManager.saveData(responseLogin)
                _googleSignInState.value = SocialLogInUIState.ExistingAccount(responseLogin)
            } catch (e: Throwable) {
                // No existing account: continue as a new sign up with the Google profile
                val id: String? = account.id
                val name = account.displayName
                // The display name is split on single spaces. "Ana Maria Cruz" gives fname "Ana"
                // and lname "Cruz", and the middle word is dropped. "Ana" gives lname "", and a
                // null name gives "" for both.
                val fname: String? = name?.split(" ")?.firstOrNull() ?: ""
                val lname: String? = name?.split(" ")?.drop(1)?.lastOrNull() ?: ""
                val email: String? = account.email ?: ""
                val customer = Customer(fname =fname, lname =  lname, email =  email, gmailID =id)
                // The Google account id is used as accessToken, or "" when it is null. Nothing is
                // saved to DataStore on this path.
                val responseLogin =
                    ResponseLogin(accessToken = id?:"",
                        mode = Social.GMAIL,
                        customer = customer)

                _googleSignInState.value = SocialLogInUIState.NewSignUp(responseLogin)

            }

        }

    }



    /*Sign In Facebook  */
    fun signInFacebook(loginResult: LoginResult) {
        viewModelScope.launch(Dispatchers.IO) {

            _fbSignInState.value = SocialLogInUIState.Loading
            try {
                // The Facebook user id from the access token identifies the user. Unlike the email
                // and Google paths, no local cart is attached.
                val logInUser = LogInUser(null, null, 0, 1, 0, loginResult.accessToken.userId)

                val responseLogin = authRepository.signIn(logInUser) as ResponseLogin
                dataStoreManager.saveData(responseLogin)
                _fbSignInState.value = SocialLogInUIState.ExistingAccount(responseLogin)
                // The Facebook SDK session is logged out only after a successful sign-in. The
                // catch path does not log out and goes on to use loginResult.accessToken.
                LoginManager.getInstance().logOut()
            } catch (e: Throwable) {

                // Error stays visible for 1.5 seconds, and then the state returns to Loading while
                // the Graph request runs. delay suspends the coroutine without blocking the IO
                // thread.
                _fbSignInState.value = SocialLogInUIState.Error(e.message ?: "Try again")

                delay(1500)
                _fbSignInState.value = SocialLogInUIState.Loading

                // Asks Graph for the listed profile fields of the token's user and runs
                // asynchronously. The callback receives the login result, this view model and the
                // original exception, and this coroutine sets no further state after executeAsync.
                val graphRequest = GraphRequest.newMeRequest(
                    loginResult.accessToken,
                    FacebookGraphCallback(
                        loginResult,
                        viewModel = this@AuthViewModel,
                        e
                    )
                )
                val parameters = Bundle()
                parameters.putString("fields", "id,name,link,gender,birthday,email")
                graphRequest.parameters = parameters
                graphRequest.executeAsync()
            }

        }
    }

    /* SignUp */
    fun resetSignupState() {
        viewModelScope.launch {
            _registerUIState.value = UIState.Idle
        }
    }

    /**
     * Only reports the response; unlike sign-in, registration saves nothing to DataStore.
     */
    fun signUpUser(registerUser: RegisterUser) {
        viewModelScope.launch(Dispatchers.IO) {
            _registerUIState.value = UIState.Loading
            try {
                val responseRegister = authRepository.signUp(registerUser) as ResponseRegister
                _registerUIState.value = UIState.Success(responseRegister)
            } catch (e: Throwable) {
                _registerUIState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /**
     * Failures are only printed and no state is emitted. On success, the fetched customer is
     * written through updateCustomer.
     */
    fun getProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val profile = authRepository.getProfile() as Customer
                dataStoreManager.updateCustomer(profile)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * No Loading state is emitted. The profile is fetched first and then the provinces, and
     * because the async is awaited at once, the two calls run one after the other. Inside
     * coroutineScope a failure in either one reaches the outer catch as Error, and the customer is
     * stored before Success carries both results.
     */
    fun loadProfileScreenData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                coroutineScope {

                    val customer = authRepository.getProfile() as Customer
                    val deferredProvince = async {
                        authRepository.getProvinces() as List<Provinces>
                    }
                    val provinces = deferredProvince.await()

                    dataStoreManager.updateCustomer(customer)

                    _profileScreenUIState.value =
                        UIState.Success(ProfileScreenData(customer = customer, provinceList = provinces))
                }
            } catch (e: Throwable) {
                _profileScreenUIState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /**
     * The province, city and barangay loaders all emit Loading, then Success with the cast list or
     * Error. Each new call overwrites whatever the previous call left in its flow.
     */
    fun getProvinces() {
        viewModelScope.launch(Dispatchers.IO) {
            _provinceUIState.value = UIState.Loading
            try {
                val provinces = authRepository.getProvinces() as List<Provinces>
                _provinceUIState.value = UIState.Success(provinces)
            } catch (e: Throwable) {
                _provinceUIState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    fun getCities() {
        viewModelScope.launch(Dispatchers.IO) {
            _getCitiesUIState.value = UIState.Loading
            try {
                val cities = authRepository.getCities() as List<Cities>
                _getCitiesUIState.value = UIState.Success(cities)
            } catch (e: Throwable) {
                _getCitiesUIState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /**
     * cityID is passed through to the repository, so only the barangays for that city are
     * requested. Cities are requested with no filter.
     */
    fun getBarangays(cityID: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _getBarangaysUIState.value = UIState.Loading
            try {
                val barangays = authRepository.getBarangays(cityID) as List<Barangays>
                _getBarangaysUIState.value = UIState.Success(barangays)
            } catch (e: Throwable) {
                _getBarangaysUIState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /**
     * Clears only the DataStore. Unlike logOutUser, it keeps the cart in the database.
     */
    fun clearDB() {
        viewModelScope.launch(Dispatchers.IO) {
            dataStoreManager.clearDataStore()
        }
    }

    fun updateCustomer(customer: Customer) {
        viewModelScope.launch(Dispatchers.IO) {
            // Because the channel is unbuffered, this coroutine waits here until the UI collects
            // Loading.
            _updateProfileUIState.send(UIState.Loading)
            try {
                authRepository.updateCustomer(customer)
                _updateProfileUIState.send(UIState.Success(true))
                // getProfile starts its own coroutine. The Success event therefore does not wait
                // for the refresh, and a failed refresh is not reported on this channel.
                getProfile()
            } catch (e: Throwable) {
                _updateProfileUIState.send(UIState.Error(e.message ?: ""))
            }
        }
    }

    fun forgotPassword(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _forgotPasswordState.send(UIState.Loading)
            try {
                val forgotPassword = authRepository.forgotPassword(email) as Any
                _forgotPasswordState.send(UIState.Success(forgotPassword))
            } catch (e: Exception) {
                _forgotPasswordState.send(UIState.Error(e.message ?: ""))
            }
        }
    }

    /**
     * Uses a StateFlow, so the last result stays visible to new collectors until another call or a
     * new instance replaces it.
     */
    fun changePassword(changePassword: ChangePassword) {
        viewModelScope.launch(Dispatchers.IO) {
            _changePasswordState.value = UIState.Loading
            try {
                val changePass = authRepository.changePassword(changePassword) as Any
                _changePasswordState.value = UIState.Success(changePass)
            } catch (e: Throwable) {
                _changePasswordState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /**
     * Only the validation state is reset. sendOtpState is a channel and holds no value to reset.
     */
    fun resetOtpState() {
        viewModelScope.launch {
            _validateOtpPhoneState.value = UIState.Idle
        }
    }

    fun sendOtpToPhoneNumber(mobileNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _sendOtpState.send(UIState.Loading)
            try {
                val response = authRepository.sendOtpToPhoneNumber(mobileNo) as BaseResponseMessageOnly

                // The response is not inspected beyond the cast. Success carries mobileNo, the
                // same value that validateOtpPhone takes.
                _sendOtpState.send(UIState.Success(mobileNo))
            } catch (e: Exception) {
                _sendOtpState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    fun validateOtpPhone(mobileNo: String, otp: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _validateOtpPhoneState.value = UIState.Loading
            try {
                val response = authRepository.validateOtpPhone(mobileNo, otp) as BaseResponseMessageOnly
                // Success(true) means only that the call returned and the cast held. Only a thrown
                // exception produces Error.
                _validateOtpPhoneState.value = UIState.Success(true)
            } catch (e: Exception) {
                _validateOtpPhoneState.value = UIState.Error(e.message ?: "")
            }
        }
    }

    /**
     * Persists that onboarding was seen. _onBoardingStatus is not updated here; it is read once in
     * init.
     */
    fun onBoardingSeen() {
        viewModelScope.launch(Dispatchers.IO) {
            dataStoreManager.onBoardingVisited()
        }
    }

    /* Delete Account    */
    private val _sendDeleteAccountOtpState: Channel<UIState<Boolean>> = Channel()
    val sendDeleteAccountOtpState = _sendDeleteAccountOtpState.receiveAsFlow()

    private val _verifyDeleteAccountOtpState: Channel<UIState<Boolean>> = Channel()
    val verifyDeleteAccountOtpState = _verifyDeleteAccountOtpState.receiveAsFlow()


    private val _deleteAccountUIState: Channel<UIState<Boolean>> = Channel()
    val deleteAccountUIState = _deleteAccountUIState.receiveAsFlow()

    /**
     * Account deletion takes three calls: send an OTP, verify the code, then delete with the
     * password. Each step has its own unbuffered channel, and nothing in this class checks that
     * one step succeeded before the next is called.
     */
    fun sendDeleteAccountOtp() {
        viewModelScope.launch(Dispatchers.IO) {
            _sendDeleteAccountOtpState.send(UIState.Loading)
            try {
                val sendOtpToPhoneNumber = authRepository.sendDeleteAccountOtp() as BaseResponseMessageOnly
                _sendDeleteAccountOtpState.send(UIState.Success(true))

            } catch (e: Exception) {
                _sendDeleteAccountOtpState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    fun verifyCodeToDelete(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _verifyDeleteAccountOtpState.send(UIState.Loading)
            try {
                val sendOtpToPhoneNumber = authRepository.verifyDeleteAccount(code) as BaseResponseMessageOnly
                _verifyDeleteAccountOtpState.send(UIState.Success(true))

            } catch (e: Exception) {
                _verifyDeleteAccountOtpState.send(UIState.Error(e.message ?: "Try again"))
            }
        }
    }

    /**
     * Sends Success once the call returns. Neither the DataStore nor the local cart is cleared
     * here.
     */
    fun deleteAccount(password: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _deleteAccountUIState.send(UIState.Loading)
            try {
                val sendOtpToPhoneNumber = authRepository.deleteAccount(password) as BaseResponseMessageOnly
                _deleteAccountUIState.send(UIState.Success(true))

            } catch (e: Exception) {
                _deleteAccountUIState.send(UIState.Error(e.message ?: "Try again"))
            }
        }

    }

    /**
     * Marks which provider a sign-in came from. Within this class, only GMAIL is set, on the
     * Google new sign-up path.
     */
    enum class Social {
        FB, GMAIL;
    }

}
