package com.soldania.kds.setting;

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

/**
 * Base class for SettingActivity that injects it when its context becomes available and ties
 * a holder to its lifecycle. The constructor registers a listener that calls inject. inject takes
 * the component from the lazily built manager, casts it to SettingActivityInjector and
 * injects this activity. onCreate then sets viewModelHolder, and onDestroy calls clear() on it when it
 * was set.
 */
public abstract class Hilt_SettingActivity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Stays null until getComponentManager first runs; the volatile write lets other threads read
     * it safely without the lock.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped to true before injection begins, so repeated calls inject at most once.
     */
    public boolean injected = false;
    public SavedStateHandleHolder viewModelHolder;

    public Hilt_SettingActivity() {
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

        // The holder is created only when the Application implements GeneratedComponentManager; with any other
        // Application it remains null.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = this.getComponentManager().getSavedStateHandleHolder();
            // setExtras is given the default creation extras only when isInvalid() returns true.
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                // The re-check inside componentLock ensures exactly one manager even when threads
                // race past the outer check.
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
            ((SettingActivityInjector)this.generatedComponent()).injectSettingActivity((SettingActivity) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the activity is fully set up before the holder is read.
        initViewModelHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModelHolder != null) {
            // Skipped when the Application is not an GeneratedComponentManager, because the holder was never
            // assigned.
            viewModelHolder.clear();
        }
    }


}
