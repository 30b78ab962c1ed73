/*
 * Declares the inject method that Hilt_TokenInValidActivity casts its component to and calls.
 */
package com.soldania.kds.login;

public interface TokenInValidActivityInjector {
    void injectTokenInValidActivity(TokenInValidActivity activity);
}
