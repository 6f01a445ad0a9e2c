/*
 * Wraps the Google sign-in flow as an activity result contract. Launching it opens the sign-in
 * client's intent, and the result comes back as the account task or as null.
 */
package com.calrerio.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

class AuthResultContract : ActivityResultContract<Int, Task<GoogleSignInAccount>?>() {
    /**
     * The Int input is ignored; the intent always comes from the client that getGoogleSignInClient
     * builds for this context.
     */
    override fun createIntent(context: Context, input: Int): Intent =
        getGoogleSignInClient(context).signInIntent

    /**
     * Any result code other than RESULT_OK gives null rather than a failed task.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Task<GoogleSignInAccount>? =
        when (resultCode) {
            Activity.RESULT_OK -> GoogleSignIn.getSignedInAccountFromIntent(intent)
            else -> null
        }
}
