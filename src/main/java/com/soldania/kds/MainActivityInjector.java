/*
 * Contract for injecting dependencies into a MainActivity instance.
 */
package com.soldania.kds;

public interface MainActivityInjector {
  public void inject(MainActivity mainActivity);
}
