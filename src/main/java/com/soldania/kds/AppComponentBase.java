package com.soldania.kds;

/**
 * Base of AppComponentImpl. inject(KDSApplication) comes from ApplicationInjector.
 */
public abstract class AppComponentBase implements ApplicationInjector, h2.b_2.b_3, k2.a_2 {
}
