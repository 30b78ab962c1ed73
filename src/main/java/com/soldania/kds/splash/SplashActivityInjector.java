/*
 * Declares the inject method that Hilt_SplashActivity casts its component to and calls.
 */
package com.soldania.kds.splash;

public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity activity);
}
