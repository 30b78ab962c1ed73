/*
 * Base class for LoginActivity that injects its dependencies as soon as the activity has a
 * context. The constructor registers a listener that calls inject. inject fetches the component
 * from a lazily created manager, casts it to LoginActivityInjector and injects into this
 * activity. onCreate then prepares viewModelHolder, and onDestroy calls clear() on it.
 */
package com.soldania.kds.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.soldania.kds.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginActivity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Built on first use by getComponentManager under componentLock; volatile so the unlocked read
     * there sees a finished object.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set to true before injecting, so a second context-available event or a direct call does
     * nothing.
     */
    public boolean injected = false;
    public SavedStateHandleHolder viewModelHolder;

    public Hilt_LoginActivity() {
        super();
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelHolder() {

        // viewModelHolder is only set when the Application implements GeneratedComponentManager; otherwise it stays
        // null, which onDestroy checks.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = this.getComponentManager().getSavedStateHandleHolder();
            if (viewModelHolder.isInvalid()) {
                viewModelHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory from the superclass is passed, together with this activity, to
        // DefaultViewModelFactories.getActivityFactory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                // Second check under the lock keeps two threads from each creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((LoginActivityInjector)this.generatedComponent()).injectLoginActivity((LoginActivity) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the default view-model creation extras are available.
        initViewModelHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }


}
