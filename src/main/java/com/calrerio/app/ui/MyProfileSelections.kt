/*
 * Helpers for the profile form's gender and address pickers. Each Picked function gives the label
 * shown for a list item, blank when its name is null. Each Changed function writes the choice into
 * the shared Customer state as a copy, so observers of userData see one new value.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.Barangays
import com.calrerio.app.Cities
import com.calrerio.app.Customer
import com.calrerio.app.Provinces
import com.calrerio.app.data.Gender

// A new province clears the city and barangay, and a new city clears the barangay, since each
// belongs to the one above it.
internal fun genderChanged(userData: MutableState<Customer>, gender: Gender) {
    userData.value = userData.value.copy(gender = gender.key)
}

internal fun provincePicked(province: Provinces): String = province.name ?: ""

internal fun provinceChanged(userData: MutableState<Customer>, province: Provinces) {
    // Picking the current province again does nothing, so its city and barangay stay set.
    if (province.id != userData.value.provinceID) {
        userData.value = userData.value.copy(provinceID = province.id, cityID = null, barangayID = null)
    }
}

internal fun cityPicked(city: Cities): String = city.city ?: ""

internal fun cityChanged(userData: MutableState<Customer>, city: Cities) {
    if (city.id != userData.value.cityID) {
        userData.value = userData.value.copy(cityID = city.id, barangayID = null)
    }
}

internal fun barangayPicked(barangay: Barangays): String = barangay.barangay ?: ""

internal fun barangayChanged(userData: MutableState<Customer>, barangay: Barangays) {
    userData.value = userData.value.copy(barangayID = barangay.id)
}
