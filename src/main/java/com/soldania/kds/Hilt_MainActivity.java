/*
 * Base activity that wires dependency injection into the activity lifecycle. A listener registered
 * at construction injects the concrete activity once a context is available. The component manager
 * behind generatedComponent is created lazily and guarded by a lock so concurrent callers share
 * one instance. During onCreate a saved-state holder is taken from that manager, but only when the
 * application is itself a component manager. onDestroy clears that holder.
 */
package com.soldania.kds;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.soldania.kds.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MainActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so that a manager published inside the lock is fully visible to the unsynchronized
     * first null check.
     */
    public volatile ActivityComponentManager activityComponent;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder savedStateHandleHolder;
    public boolean injected = false;

    public Hilt_MainActivity() {
        super();
        // Registering here ties injection to the moment a context becomes available rather than to
        // a later lifecycle call.
        registerContextListener();
    }

    public void inject() {
        // Guards against injecting twice if the context listener fires again or inject is called
        // directly.
        if (!injected) {
            injected = true;
            ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        {
            return getActivityComponent().generatedComponent();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory in the one built for this activity, passing the inherited
        // factory in as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager getActivityComponent() {
        if (activityComponent == null) {
            synchronized (componentLock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    public ActivityComponentManager createActivityComponent() {
        return new ActivityComponentManager(this);
    }

    public final void initSavedStateHandles() {
        {
            if (getApplication() instanceof GeneratedComponentManager) {
                savedStateHandleHolder = getActivityComponent().getSavedStateHandleHolder();
                // Extras are supplied only when the holder reports itself invalid; a valid holder
                // keeps what it already holds.
                if (savedStateHandleHolder.isInvalid()) {
                    savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
                }
            }
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder stays null when initSavedStateHandles skipped setup, so clearing must be
        // guarded.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
