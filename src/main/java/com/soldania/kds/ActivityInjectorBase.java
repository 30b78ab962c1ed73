/*
 * Brings every activity-scope injection interface together with Hilt's activity component and
 * view-model entry point in one abstract type, so a single activity component object serves all
 * these activities.
 */
package com.soldania.kds;

import com.soldania.kds.login.LoginActivityInjector;
import com.soldania.kds.login.TokenInValidActivityInjector;
import com.soldania.kds.setting.SettingActivityInjector;
import com.soldania.kds.splash.SplashActivityInjector;

public abstract class ActivityInjectorBase implements MainActivityInjector, LoginActivityInjector, TokenInValidActivityInjector, SettingActivityInjector, SplashActivityInjector, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
