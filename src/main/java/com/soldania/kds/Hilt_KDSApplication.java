package com.soldania.kds;

import android.app.Application;

import androidx.annotation.CallSuper;

import internal.GeneratedComponentManager;
import internal.UnsafeCasts;
import managers.ComponentManager;
import managers.ComponentSupplier;
import modules.ApplicationContextModule;

public abstract class Hilt_KDSApplication extends Application implements GeneratedComponentManager {
    public final ComponentManager componentManager = new ComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        // The component is built with this application as its context.
        return AppComponentHolder.builder()
            .applicationContextModule(new ApplicationContextModule(Hilt_KDSApplication.this))
            .build();
      }
    });
    public boolean injected = false;

    /**
     * The flag is set before the call, so any repeated or reentrant inject() does nothing.
     */
    public void inject() {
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
      // Injecting before super.onCreate() fills fields before any subclass onCreate code that
      // follows its super call.
      inject();
      super.onCreate();
    }

    public final ComponentManager getComponentManager() {
      return componentManager;
    }

    public GeneratedComponentManager componentManager() {
      return getComponentManager();
    }
  }
