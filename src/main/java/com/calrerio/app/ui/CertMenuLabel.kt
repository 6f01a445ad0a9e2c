/*
 * Supplies a function that returns a CertMenu entry's label string.
 */
package com.calrerio.app.ui

import com.calrerio.app.CertMenu

internal val CertMenuLabel: (CertMenu) -> String = { giftItem -> giftItem.label }
