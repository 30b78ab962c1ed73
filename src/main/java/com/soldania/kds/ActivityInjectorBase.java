package com.soldania.kds;

import com.soldania.kds.login.LoginActivityInjector;
import com.soldania.kds.login.TokenInValidActivityInjector;
import com.soldania.kds.setting.SettingActivityInjector;
import com.soldania.kds.splash.SplashActivityInjector;

/**
 * Gathers every activity injector so one ActivityComponentImpl serves all the listed activities.
 */
public abstract class ActivityInjectorBase implements MainActivityInjector, LoginActivityInjector, TokenInValidActivityInjector, SettingActivityInjector, SplashActivityInjector, d2.a_2, g2.a_2.a_3, k2.a_2 {
}
