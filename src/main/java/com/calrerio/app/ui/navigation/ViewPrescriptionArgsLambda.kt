/*
 * Opens the prescription viewer for an image path.
 */
package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

// 처방전 이미지 경로를 URL 인코딩해 처방전 보기 화면으로 이동한다.
internal class ViewPrescriptionArgsLambda(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Encoding keeps slashes and other reserved characters in the path from splitting the
        // route. For example, "a/b.jpg" becomes "a%2Fb.jpg".
        val encodedImagePath = URLEncoder.encode(p1, StandardCharsets.UTF_8.toString())
        navController.navigate(Destination.ViewPrescription.withArgs(encodedImagePath))
    }
}
