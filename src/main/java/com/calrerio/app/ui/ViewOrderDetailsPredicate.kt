/*
 * Wraps a Kotlin boolean function as a java.util.function.Predicate, delegating each test.
 */
package com.calrerio.app.ui

import java.util.function.Predicate

internal class ViewOrderDetailsPredicate(private val function: (Any?) -> Boolean) :
    Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return function(t)
    }
}
