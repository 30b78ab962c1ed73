/*
 * Declares the inject method that Hilt_SettingActivity casts its component to and calls.
 */
package com.soldania.kds.setting;

public interface SettingActivityInjector {
    void injectSettingActivity(SettingActivity activity);
}
