/*
 * Supplies a function that returns a FreeMenu entry's label string.
 */
package com.calrerio.app.ui

import com.calrerio.app.FreeMenu

internal val FreeMenuLabel: (FreeMenu) -> String = { freeItem -> freeItem.label }
