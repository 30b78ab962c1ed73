/*
 * Contract for injecting dependencies into the KDSApplication instance.
 */
package com.soldania.kds;

public interface ApplicationInjector {
  public void inject(KDSApplication kDSApplication);
}
