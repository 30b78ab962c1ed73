/*
 * Supplies ViewModel creation extras, using the optional caller-supplied producer first and the
 * activity's default extras otherwise.
 */
package com.soldania.kds

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // The default is used both when no producer was passed and when the producer returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
