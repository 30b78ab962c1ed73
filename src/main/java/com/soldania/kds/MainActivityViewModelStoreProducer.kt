/*
 * Function object that returns the activity's ViewModelStore, reading it each time it is invoked
 * rather than at construction.
 */
package com.soldania.kds

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
