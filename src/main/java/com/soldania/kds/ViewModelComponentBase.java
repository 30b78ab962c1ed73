package com.soldania.kds;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Base of ViewModelComponentImpl, which supplies the view-model provider map.
 */
public abstract class ViewModelComponentBase implements d2.c_2, HiltViewModelFactory.c_2, k2.a_2 {
}
