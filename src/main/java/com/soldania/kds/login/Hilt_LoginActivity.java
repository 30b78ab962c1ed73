/*
 * Base class for LoginActivity that injects its dependencies as soon as the activity has a
 * context. The constructor registers a listener that calls inject. inject fetches the component
 * from a lazily created manager, casts it to LoginActivity_GeneratedInjector and injects into this
 * activity. onCreate then prepares viewModelHolder, and onDestroy calls a() on it.
 */
package com.soldania.kds.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.soldania.kds.base.BaseActivity;

import k2.f_2;

import n2.d_2;

public abstract class Hilt_LoginActivity extends BaseActivity implements n2.b_2 {

    /**
     * Built on first use by getComponentManager under componentLock; volatile so the unlocked read
     * there sees a finished object.
     */
    public volatile k2.a_2 componentManager;
    public final Object componentLock = new Object();
    /**
     * Set to true before injecting, so a second context-available event or a direct call does
     * nothing.
     */
    public boolean injected = false;
    public f_2 viewModelHolder;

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

        // viewModelHolder is only set when the Application implements n2.b_2; otherwise it stays
        // null, which onDestroy checks.
        if (this.getApplication() instanceof n2.b_2) {
            viewModelHolder = this.getComponentManager().b();
            if (viewModelHolder.b()) {
                viewModelHolder.c(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory from the superclass is passed, together with this activity, through
        // j2.a_2.a.
        return j2.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final k2.a_2 getComponentManager() {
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

    public k2.a_2 createComponentManager() {
        return new k2.a_2(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((LoginActivity_GeneratedInjector)this.generatedComponent()).inject((LoginActivity) d_2.a(this));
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
            viewModelHolder.a();
        }
    }


}
