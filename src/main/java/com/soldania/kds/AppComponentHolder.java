/*
 * Builds and wires the dependency graph in four nested scopes: app, retained, activity and view
 * model. Callers go down the chain in order: builder().appModule(...).build(), then
 * retainedComponentBuilder().savedStateHandleHolder(...).build(), then
 * activityComponentBuilder().activity(...).build(). After that, getHiltInternalFactoryFactory()
 * hands out a builder that needs savedStateHandle(...) and viewModelLifecycle(...) before build().
 * Each inner component keeps references to its outer ones and reads the app component's providers.
 * The login API, order API, Room database and completed-order store are therefore made once and
 * shared, while repositories and view models are made anew on each request.
 */
package com.soldania.kds;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soldania.kds.data.login.repository.LoginRepository;
import com.soldania.kds.data.login.request.LoginApi;
import com.soldania.kds.data.order.repository.OrderRepository;
import com.soldania.kds.data.order.local.CompletedOrderStore;
import com.soldania.kds.data.order.local.KdsDatabase;
import com.soldania.kds.data.order.request.OrderApi;
import androidx.room.Room;
import com.soldania.kds.login.LoginActivity;
import com.soldania.kds.login.LoginFlags;
import com.soldania.kds.login.LoginViewModel;
import com.soldania.kds.login.TokenInValidActivity;
import com.soldania.kds.order.OrderViewModel;
import com.soldania.kds.setting.SettingActivity;
import com.soldania.kds.setting.SettingFlags;
import com.soldania.kds.setting.SettingViewModel;
import com.soldania.kds.splash.SplashActivity;
import com.google.common.collect.ImmutableMap;
import com.fensaren.project_common.view_model.ImageViewModel;

import imageflags.ImageFlags;
import loginapi.LoginApiFactory;
import loginapi.LoginApiModule;
import orderapi.OrderApiFactory;
import orderapi.OrderApiModule;
import orderflags.OrderFlags;

import java.util.Map;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppComponentHolder {
  /**
   * Entry point of the chain; the returned builder needs appModule(...) before build().
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    /**
     * Required input; build() refuses to run while this is still null.
     */
    private ApplicationContextModule appModule;

    /**
     * Holds the LoginApiModule that provider 0 passes to LoginApiFactory.
     */
    private LoginApiModule storageModule;

    private OrderApiModule apiModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder appModule(ApplicationContextModule appModule) {
      // checkNotNull throws NullPointerException at once on a null argument, so the failure shows
      // at this call rather than later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponentBase build() {
      // Throws if appModule(...) was never called; the two API modules below are optional.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // No setter exists for this field or apiModule, so both are always default-constructed here.
      if (storageModule == null) {
        this.storageModule = new LoginApiModule();
      }
      if (apiModule == null) {
        this.apiModule = new OrderApiModule();
      }
      return new AppComponentImpl(appModule, storageModule, apiModule);
    }
  }

  /**
   * App-wide scope: it holds the three modules and four memoized providers, and every inner
   * component reads its shared objects from here.
   */
  private static final class AppComponentImpl extends AppComponentBase {
    private final LoginApiModule storageModule;

    private final ApplicationContextModule appModule;

    private final OrderApiModule apiModule;

    /**
     * Passed to providers and builders so they can reach this component's modules and providers.
     */
    private final AppComponentImpl self = this;

    /**
     * Each of these four providers is wrapped by DoubleCheck.provider, which creates its value on
     * the first get() and returns that same instance afterwards, so each dependency is one shared
     * object for this component's lifetime.
     */
    private Provider<LoginApi> loginApiProvider;

    private Provider<OrderApi> orderApiProvider;

    private Provider<KdsDatabase> kdsDatabaseProvider;

    private Provider<CompletedOrderStore> completedOrderStoreProvider;

    private AppComponentImpl(ApplicationContextModule appModuleParam,
        LoginApiModule storageModuleParam, OrderApiModule apiModuleParam) {
      this.storageModule = storageModuleParam;
      this.appModule = appModuleParam;
      this.apiModule = apiModuleParam;

      // The modules are stored before initialize(...) runs, and the providers only read them
      // through the component when get() is first called.
      initialize(appModuleParam, storageModuleParam, apiModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule appModuleParam,
        final LoginApiModule storageModuleParam, final OrderApiModule apiModuleParam) {
      // Ids 0 to 3 must match the cases in ProviderSwitch.get(). Any other id throws
      // AssertionError, but only when get() is called, not here.
      this.loginApiProvider = DoubleCheck.provider(new ProviderSwitch<>(self, 0));
      this.orderApiProvider = DoubleCheck.provider(new ProviderSwitch<>(self, 1));
      this.kdsDatabaseProvider = DoubleCheck.provider(new ProviderSwitch<>(self, 2));
      this.completedOrderStoreProvider = DoubleCheck.provider(new ProviderSwitch<>(self, 3));
    }

    @Override
    public void inject(KDSApplication kdsApplication) {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Gives a new retained builder on each call; every retained component it makes shares this
      // app component's singletons.
      return new ActivityRetainedComponentBuilder(self);
    }

    /**
     * One class serves all four app providers: providerId picks the case in get(). The cast to T
     * is unchecked, so each id must match the type of the provider it is stored in.
     */
    private static final class ProviderSwitch<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final int providerId;

      ProviderSwitch(AppComponentImpl appComponent, int providerId) {
        this.appComponent = appComponent;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (providerId) {
          case 0: {
              return (T) LoginApiFactory.provideLoginApi(appComponent.storageModule);
            }

          case 1: {
              return (T) OrderApiFactory.provideOrderApi(appComponent.apiModule);
            }

          // The database is only opened on the first get() of kdsDatabaseProvider, using the
          // application context and the file name kds.db.
          case 2: {
              // One database for the whole app: the completed-orders store.
              return (T) Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), KdsDatabase.class, "kds.db").build();
            }

          case 3: {
              // Reads kdsDatabaseProvider at get() time, so the store always uses the one memoized
              // database, and asking for the store first also opens the database.
              return (T) new CompletedOrderStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), appComponent.kdsDatabaseProvider.get().orderDao());
            }

          default: {
          throw new AssertionError(providerId);
          }
        }
      }
    }
  }

  /**
   * savedStateHandleHolder(...) must be called before build(), which checks the holder against its class.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponent;

    /**
     * Holds the SavedStateHandleHolder; it stays null until savedStateHandleHolder(...) is called.
     */
    private SavedStateHandleHolder module;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.module = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      Preconditions.checkBuilderRequirement(module, SavedStateHandleHolder.class);
      // The new retained component keeps a reference to the same app component, so it shares its
      // singletons.
      return new ActivityRetainedComponentImpl(appComponent, module);
    }
  }

  /**
   * Retained scope: it holds a memoized lifecycle and builds activity components that keep
   * references to both it and the app component.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl self = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponent,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.appComponent = appComponent;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes getActivityRetainedLifecycle() return one lifecycle object for this
      // component, however often it is called.
      this.lifecycleProvider = DoubleCheck.provider(new ActivityRetainedProvider<>(appComponent, self, 0)
          );
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new builder, and every activity component built from it shares this
      // retained component.
      return new ActivityComponentBuilder(appComponent, self);
    }

    /**
     * Uses the same id-switch scheme as the app providers, with only id 0 defined.
     */
    private static final class ActivityRetainedProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl retainedComponent;

      private final int providerId;

      ActivityRetainedProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl retainedComponent, int providerId) {
        this.appComponent = appComponent;
        this.retainedComponent = retainedComponent;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (providerId) {
          case 0: {
              return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }

          default: {
          throw new AssertionError(providerId);
          }
        }
      }
    }
  }

  /**
   * Set the activity with activity(...) before build(). The activity is checked against Activity.class
   * there.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ActivityInjectorBase build() {
      // Throws if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, retainedComponent, activity);
    }
  }

  /**
   * Activity scope: it carries the app and retained components down to the view-model layer
   * through getHiltInternalFactoryFactory().
   */
  private static final class ActivityComponentImpl extends ActivityInjectorBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent, Activity activityParam) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;

    }

    @Override
    public void inject(MainActivity mainActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectTokenInValidActivity(TokenInValidActivity tokenInValidActivity) {
    }

    @Override
    public void injectSettingActivity(SettingActivity settingActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a fresh flags map and a fresh ViewModelComponentBuilder. The builder only
      // carries the app and retained components, so the caller must still set the saved-state
      // handle and lifecycle on it.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelFlags(), new ViewModelComponentBuilder(appComponent, retainedComponent));
    }

    private Map<Class<?>, Boolean> getViewModelFlags() {
      // Keys are class-name strings, which LazyClassKeyMap matches against Class keys on lookup,
      // so the view model classes need not be loaded to build the map. Each value is the boolean
      // from that view model's flags class.
      return LazyClassKeyMap.of(ImmutableMap.of(ActivityViewModelClassNames.imageViewModelClassName, ImageFlags.provide(), ActivityViewModelClassNames.loginViewModelClassName, LoginFlags.provide(), ActivityViewModelClassNames.orderViewModelClassName, OrderFlags.provide(), ActivityViewModelClassNames.settingViewModelClassName, SettingFlags.provide()));
    }

    /**
     * These strings must equal the view models' fully qualified names exactly, or a lookup for
     * that class misses; ViewModelClassNames below repeats the same four.
     */
    private static final class ActivityViewModelClassNames {
      static String imageViewModelClassName = "com.fensaren.project_common.view_model.ImageViewModel";

      static String orderViewModelClassName = "com.soldania.kds.order.OrderViewModel";

      static String settingViewModelClassName = "com.soldania.kds.setting.SettingViewModel";

      static String loginViewModelClassName = "com.soldania.kds.login.LoginViewModel";

    }
  }

  /**
   * A new instance is built per view-model request. Its providers are not passed through DoubleCheck.provider,
   * and each get() constructs a new view model.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ViewModelComponentImpl self = this;

    private Provider<ImageViewModel> imageViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<OrderViewModel> orderViewModelProvider;

    private Provider<SettingViewModel> settingViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 3 must line up with the cases in ViewModelFactoryProvider.get(); a mismatch would
      // make the unchecked cast return the wrong view model type.
      this.imageViewModelProvider = new ViewModelFactoryProvider<>(appComponent, retainedComponent, self, 0);
      this.loginViewModelProvider = new ViewModelFactoryProvider<>(appComponent, retainedComponent, self, 1);
      this.orderViewModelProvider = new ViewModelFactoryProvider<>(appComponent, retainedComponent, self, 2);
      this.settingViewModelProvider = new ViewModelFactoryProvider<>(appComponent, retainedComponent, self, 3);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The double cast through raw Provider widens each typed provider to Provider<ViewModel>,
      // which generics forbid directly. The keys are class-name strings, as in
      // getViewModelFlags().
      return LazyClassKeyMap.of(ImmutableMap.of(ViewModelClassNames.imageViewModelClassName, (Provider<ViewModel>) (Provider) imageViewModelProvider, ViewModelClassNames.loginViewModelClassName, (Provider<ViewModel>) (Provider) loginViewModelProvider, ViewModelClassNames.orderViewModelClassName, (Provider<ViewModel>) (Provider) orderViewModelProvider, ViewModelClassNames.settingViewModelClassName, (Provider<ViewModel>) (Provider) settingViewModelProvider));
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map: none of the four view models is registered for assisted creation.
      return ImmutableMap.of();
    }

    private LoginRepository createLoginRepository() {
      // Builds a new LoginRepository on each call around the app-wide LoginApi. Provider 2 calls
      // this and createOrderRepository(), so an OrderViewModel gets its own repository instances
      // but the same API objects as the other view models.
      return new LoginRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), appComponent.loginApiProvider.get());
    }

    private OrderRepository createOrderRepository() {
      // Getting completedOrderStoreProvider may open the Room database on first use, so the first
      // OrderViewModel request can carry that cost.
      return new OrderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), appComponent.orderApiProvider.get(), appComponent.completedOrderStoreProvider.get());
    }

    private static final class ViewModelFactoryProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl retainedComponent;

      private final ViewModelComponentImpl viewModelComponent;

      private final int providerId;

      ViewModelFactoryProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl retainedComponent,
          ViewModelComponentImpl viewModelComponent, int providerId) {
        this.appComponent = appComponent;
        this.retainedComponent = retainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (providerId) {
          case 0: {
              return (T) new ImageViewModel();
            }

          case 1: {
              return (T) new LoginViewModel(viewModelComponent.createLoginRepository());
            }

          case 2: {
              return (T) new OrderViewModel(viewModelComponent.createLoginRepository(), viewModelComponent.createOrderRepository());
            }

          case 3: {
              return (T) new SettingViewModel(viewModelComponent.createLoginRepository());
            }

          default: {
          throw new AssertionError(providerId);
          }
        }
      }
    }

    private static final class ViewModelClassNames {
      static String settingViewModelClassName = "com.soldania.kds.setting.SettingViewModel";

      static String loginViewModelClassName = "com.soldania.kds.login.LoginViewModel";

      static String orderViewModelClassName = "com.soldania.kds.order.OrderViewModel";

      static String imageViewModelClassName = "com.fensaren.project_common.view_model.ImageViewModel";

    }
  }

  /**
   * Collects the two per-view-model inputs, and both setters must be called before build().
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // Each check throws if its setter was not called; both values are then handed to the new
      // view-model component.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponent, retainedComponent, savedStateHandle, viewModelLifecycle);
    }
  }
}
