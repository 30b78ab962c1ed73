package com.soldania.kds.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.soldania.kds.base.BaseActivity;

import k2.f_2;

import n2.d_2;

/**
 * Base class for TokenInValidActivity that injects it when its context becomes available and ties
 * a holder to its lifecycle. The constructor registers a listener that calls inject. inject takes
 * the component from the lazily built manager, casts it to TokenInValidActivityInjector and
 * injects this activity. onCreate then sets viewModelHolder, and onDestroy calls a() on it when it
 * was set.
 */
public abstract class Hilt_TokenInValidActivity extends BaseActivity implements n2.b_2 {

    /**
     * Stays null until getComponentManager first runs; the volatile write lets other threads read
     * it safely without the lock.
     */
    public volatile k2.a_2 componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped to true before injection begins, so repeated calls inject at most once.
     */
    public boolean injected = false;
    public f_2 viewModelHolder;

    public Hilt_TokenInValidActivity() {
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

        // The holder is created only when the Application implements n2.b_2; with any other
        // Application it remains null.
        if (this.getApplication() instanceof n2.b_2) {
            viewModelHolder = this.getComponentManager().b();
            // c is given the default creation extras only when b() returns true.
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
        return j2.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final k2.a_2 getComponentManager() {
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

    public k2.a_2 createComponentManager() {
        return new k2.a_2(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TokenInValidActivityInjector)this.generatedComponent()).inject((TokenInValidActivity) d_2.a(this));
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
            // Skipped when the Application is not an n2.b_2, because the holder was never
            // assigned.
            viewModelHolder.a();
        }
    }


}
