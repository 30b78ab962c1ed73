/*
 * Function object that returns the activity's default ViewModelProvider.Factory, reading it each
 * time it is invoked rather than at construction.
 */
package com.soldania.kds

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityDefaultFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
