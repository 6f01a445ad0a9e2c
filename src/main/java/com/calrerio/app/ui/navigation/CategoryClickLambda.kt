package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import com.calrerio.app.model.Category

// 선택한 카테고리의 상품 목록 화면으로 이동한다(카테고리 Id가 있을 때만).
internal class CategoryClickLambda(private val navController: NavHostController) : (Category) -> Unit {
    override fun invoke(it: Category) {
        // A category with a null id is ignored. For id 12 the route argument is "12/-1".
        it.id?.let { id ->
            navController.navigate(
                Destination.ProductsByCategory.withArgs("$id/${-1}")
            )
        }
    }
}
