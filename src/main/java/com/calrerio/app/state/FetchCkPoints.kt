/*
 * Returns current ck points when the repository gives a String, else empty.
 */
package com.calrerio.app.state

suspend fun HomeViewModel.fetchCkPoints(): String {
    val getCkPoints = homeRepository.getCurrentCkPoints()
    return (getCkPoints as? String) ?: ""
}
