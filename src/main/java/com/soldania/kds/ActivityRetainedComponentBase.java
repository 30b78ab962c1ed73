package com.soldania.kds;

/**
 * Base of ActivityRetainedComponentImpl, which supplies a() and b().
 */
public abstract class ActivityRetainedComponentBase implements d2.b_2, h2.a_2.a_3, h2.b_2.d_2, k2.a_2 {
}
