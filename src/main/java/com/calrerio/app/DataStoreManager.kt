/*
 * Keeps the signed-in user's login response and a few app flags in one Preferences DataStore,
 * exposing them as Flows and changing them with suspend edit calls. The login response is stored
 * as a single Gson JSON string: userModel decodes it on every emission, while updateCustomer and
 * updateCkPoints read, copy and rewrite it inside one edit transaction. Absent Boolean flags read
 * as false, and clearDataStore removes every key, flags included.
 */
package com.calrerio.app

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Top-level delegate, so every DataStoreManager shares the one DataStore instance for this file
 * name.
 */
private val Context.dataStore by preferencesDataStore(name = "clk_app_data_store")

class DataStoreManager @Inject constructor(@ApplicationContext val context: Context) {
    private val USER_DATA_KEY = stringPreferencesKey("user_data")
    private val TRIGGER_LOGOUT = booleanPreferencesKey("trigger_logout")
    private val ON_BOARDING_SEEN = booleanPreferencesKey("onboarding_seen")
    private val ANNOUNCEMENT_DATE = longPreferencesKey("save_announcement_date")
    private val LOGGED_IN = longPreferencesKey("logged_in")

    val userModel: Flow<ResponseLogin?> = context.dataStore.data
        .map { preferences ->
            val json = preferences[USER_DATA_KEY] ?: ""
            // Missing or blank values and the literal text "null" emit null instead of being
            // parsed.
            if (json.isNullOrBlank() || json == "null") {
                null
            } else {
                val type = object : TypeToken<ResponseLogin>() {}.type
                Gson().fromJson<ResponseLogin?>(json, type)
            }
        }

    val triggerLogOutState: Flow<Boolean> = context.dataStore.data
        .map { preferences ->
            preferences[TRIGGER_LOGOUT] ?: false
        }

    val onBoardingStatus: Flow<Boolean> = context.dataStore.data
        .map { preferences ->
            preferences[ON_BOARDING_SEEN] ?: false
        }

    suspend fun saveData(responseLogin: ResponseLogin) {
        context.dataStore.edit { preferences ->
            preferences[USER_DATA_KEY] = Gson().toJson(responseLogin)
        }
    }

    suspend fun updateCustomer(customer: Customer) {
        context.dataStore.edit { preferences ->
            val json = preferences[USER_DATA_KEY]
            // With nothing stored yet, a new ResponseLogin holding only this customer is written,
            // and its other fields take their constructor defaults.
            val current = if (json != null) Gson().fromJson(json, ResponseLogin::class.java) else null
            val updated = current?.copy(customer = customer) ?: ResponseLogin(customer = customer)
            preferences[USER_DATA_KEY] = Gson().toJson(updated)
        }
    }

    suspend fun onBoardingVisited() {
        context.dataStore.edit { preferences ->
            preferences[ON_BOARDING_SEEN] = true
        }
    }

    suspend fun saveCurrentDate() {
        context.dataStore.edit { preferences ->
            preferences[ANNOUNCEMENT_DATE] = Calendar.getInstance().time.time
        }
    }

    // True when no date is stored yet or the stored date lies at least a full day in the past.
    suspend fun announcementDate(): Boolean {
        val date = context.dataStore.data
            .map { preferences ->
                preferences[ANNOUNCEMENT_DATE]
            }
            .firstOrNull() ?: return true

        val current = Calendar.getInstance()
        val saved = Calendar.getInstance().apply { timeInMillis = date }
        // Saved minus current is negative for a past date, and integer division truncates toward
        // zero. Saved 1439 minutes ago gives -23 hours and 0 days, so the result is false; 1440
        // minutes gives -24 hours and -1 day, so it is true.
        val diffInMinutes = (saved.time.time - current.time.time) / 1000 / 60
        val diffInDays = diffInMinutes / 60 / 24
        return diffInDays < 0
    }

    suspend fun updateCkPoints(points: String) {
        context.dataStore.edit { preferences ->
            val json = preferences[USER_DATA_KEY]
            val current = if (json != null) Gson().fromJson(json, ResponseLogin::class.java) else null
            // With no stored JSON, updated is null and nothing is written. A stored response
            // without a customer keeps a null customer.
            val updated = current?.copy(customer = current.customer?.copy(currentCkPoints = points))
            if (updated != null) {
                preferences[USER_DATA_KEY] = Gson().toJson(updated)
            }
        }
    }

    suspend fun clearDataStore() {
        context.dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    // The flag stays true until resetTrigger writes false or clearDataStore removes it;
    // triggerLogOutState emits false in both cases.
    suspend fun triggerLogOut() {
        context.dataStore.edit { preferences ->
            preferences[TRIGGER_LOGOUT] = true
        }
    }

    suspend fun resetTrigger() {
        context.dataStore.edit { preferences ->
            preferences[TRIGGER_LOGOUT] = false
        }
    }
}
