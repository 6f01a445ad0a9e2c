package com.calrerio.app.base

import android.app.Application
import android.content.Context
import android.widget.Toast
import dagger.hilt.android.HiltAndroidApp

/**
 * The application named in the manifest; Hilt's root component hangs from it.
 */
@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MyApplication
            private set

        /** Tells the user of an error that escaped a view model's coroutine. */
        fun showErrorDialog(context: Context, message: String?) {
            Toast.makeText(context, message.orEmpty(), Toast.LENGTH_LONG).show()
        }
    }
}
