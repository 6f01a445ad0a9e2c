/*
 * Supplies a function that returns a PharmacyMenu entry's label string.
 */
package com.calrerio.app.ui

import com.calrerio.app.PharmacyMenu

internal val PharmacyMenuLabel: (PharmacyMenu) -> String = { pharmacyItem -> pharmacyItem.label }
