/*
 * Base application class that creates its dependency component through a supplier and injects the
 * concrete application subclass into it once, during onCreate, before the platform's own setup
 * runs.
 */
package com.soldania.kds;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class Hilt_KDSApplication extends Application implements GeneratedComponentManager {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        // Called by the manager when the component is first needed, passing this application as
        // the context the component draws on.
        return AppComponentHolder.builder()
            .appModule(new ApplicationContextModule(Hilt_KDSApplication.this))
            .build();
      }
    });
    public boolean injected = false;

    public void inject() {
      // The flag turns repeat calls into no-ops, so member injection runs at most once per
      // instance.
      if (!injected) {
        injected = true;
        ((ApplicationInjector) generatedComponent()).inject((KDSApplication) UnsafeCasts.unsafeCast(this));
      }
    }

    @Override public final Object generatedComponent() {
      {
        return getComponentManager().generatedComponent();
      }
    }

    @Override
    @CallSuper
    public void onCreate() {
      // Injecting before super.onCreate means fields are already set when a subclass's onCreate
      // continues past its super call.
      inject();
      super.onCreate();
    }

    public final ApplicationComponentManager getComponentManager() {
      return componentManager;
    }

    public GeneratedComponentManager componentManager() {
      return getComponentManager();
    }
  }
