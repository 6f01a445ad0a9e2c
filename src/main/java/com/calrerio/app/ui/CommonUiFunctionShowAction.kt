/*
 * A singleton no-argument action whose invoke does nothing when called.
 */
package com.calrerio.app.ui

object CommonUiFunctionShowAction : () -> Unit {
    override fun invoke() {

    }

}
