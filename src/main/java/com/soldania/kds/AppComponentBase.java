/*
 * Application-level component type: it injects the application and exposes the retained-component
 * builder entry point.
 */
package com.soldania.kds;

public abstract class AppComponentBase implements ApplicationInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
