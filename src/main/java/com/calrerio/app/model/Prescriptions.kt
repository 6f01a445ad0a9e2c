/*
 * Pairs a required image URL with an optional local File, which may be null.
 */
package com.calrerio.app.model

import java.io.File

data class Prescriptions(val imageUrl: String, val imageFile: File?) {
}
