/*
 * Starts the app's Compose UI by setting MyApp as the activity's content once the superclass has
 * finished its onCreate. A Hilt entry point exposes the two view-model factories from the activity
 * component.
 */
package com.calrerio.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.calrerio.app.ui.MyApp
import com.calrerio.app.ui.ProductListViewModel
import com.calrerio.app.viewmodel.ContainerProductsViewModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Installed in ActivityComponent, so callers fetch these factories from the activity's graph
     * through Hilt entry-point lookup rather than field injection.
     */
    @EntryPoint
    @InstallIn(ActivityComponent::class)
    interface ViewModelFactoryProvider {
        fun containerProductsVMFactory(): ContainerProductsViewModel.Factory
        fun productListVMFactory(): ProductListViewModel.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The whole UI is the MyApp composable; nothing from savedInstanceState is read here
        // beyond the super call.
        setContent {
            MyApp()
        }
    }
}
