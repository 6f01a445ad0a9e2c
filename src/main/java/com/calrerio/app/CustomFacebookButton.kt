/*
 * Wraps the Facebook SDK's LoginButton view in a composable, styles it to a white button with
 * black text, and forwards each login outcome to one of the three lambdas passed in. The button
 * registers with FacebookUtil.callbackManager, so login results reach these lambdas through that
 * shared manager. The custom font is applied only on Android 8.0 (API 26) and above.
 */
package com.calrerio.app

import android.graphics.Color
import android.os.Build
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.calrerio.app.ui.FacebookUtil
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton

@Composable
fun CustomFacebookButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onSuccess: (LoginResult) -> Unit,
    onCancel: () -> Unit,
    onError: (FacebookException) -> Unit
) {
    val context = LocalContext.current
    val callbackManager = FacebookUtil.callbackManager

    // Load and apply custom font
    val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Resources.getFont exists only from API 26, so on older devices the typeface stays null
        // and the button keeps its default font.
        context.resources.getFont(R.font.manrope_semibold)
    } else {
        null
    }

    // factory builds the LoginButton from the context, and update runs after it and may run again
    // on recomposition, so every setter in update must be safe to repeat, registerCallback
    // included.
    AndroidView(
        factory = ::LoginButton,
        modifier = modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(8.dp),
        update = { button ->
            button.apply {
                setTextSize(16f)
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.WHITE)
                if (typeface != null) {
                    this.typeface = typeface
                }
                // Asks Facebook for the email permission alone when the user logs in.
                setPermissions("email")
                setEnabled(enabled) // Handle enabled/disabled state
                // The anonymous object adapts the three Kotlin lambdas to the SDK's
                // FacebookCallback interface, passing each result or error through unchanged.
                registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) = onSuccess.invoke(result)
                    override fun onCancel() = onCancel.invoke()
                    override fun onError(error: FacebookException) = onError.invoke(error)
                })
            }
        }
    )
}
