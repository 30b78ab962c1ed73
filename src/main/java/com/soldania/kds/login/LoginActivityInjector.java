/*
 * Declares the inject method that Hilt_LoginActivity casts its component to and calls.
 */
package com.soldania.kds.login;

public interface LoginActivityInjector {
    void injectLoginActivity(LoginActivity activity);
}
