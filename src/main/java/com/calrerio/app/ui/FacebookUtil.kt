/*
 * Holds one shared Facebook CallbackManager, created lazily on first access.
 */
package com.calrerio.app.ui

import com.facebook.CallbackManager

object FacebookUtil{
    val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
}
