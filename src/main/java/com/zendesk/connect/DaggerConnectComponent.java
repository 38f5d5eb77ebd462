/*
 * Builds and holds the SDK's object graph from an Application and an API configuration, which the
 * static builder requires before it creates a component. The constructor calls initialize once,
 * and initialize creates every provider in dependency order. Most providers are wrapped in
 * DoubleCheck, so each yields one lazily created instance shared by all of its consumers within
 * this component. The public accessors only call get on the matching provider, so an object and
 * everything it depends on are first built when some caller asks for it. A nested IPM subcomponent
 * is built per view: it reuses this component's coordinator and action processor, and creates its
 * own model and presenter.
 */
package com.zendesk.connect;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.squareup.tape2.ObjectQueue;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Each instance owns a separate set of singletons, so two components built from the same inputs
 * share no objects beyond the Application and configuration they were given.
 */
final class DaggerConnectComponent implements ConnectComponent {
  /**
   * Holds the Application passed to the builder. It feeds the application-context provider, and
   * ForegroundListener reads it directly.
   */
  private Provider<Application> applicationProvider;

  private Provider<ConnectApiConfiguration> connectApiConfigurationProvider;

  /**
   * Holds the three outbound interceptors. The set is rebuilt on each get, but its elements come
   * from scoped providers, so the interceptor instances stay the same.
   */
  private Provider<Set<Interceptor>> setOfInterceptorProvider;

  private Provider<ConnectOkHttpClientBuilder> connectOkHttpClientBuilderProvider;

  /**
   * One OkHttpClient shared by the push, config, identify, event, metrics and test-send providers
   * and by the IPM coordinator.
   */
  private Provider<OkHttpClient> provideBaseOkHttpClientProvider;

  private Provider<FirebaseInstanceId> provideFirebaseInstanceIdProvider;

  private Provider<ConnectInstanceId> connectInstanceIdProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<ObjectQueue<User>> provideUserObjectQueueProvider;

  private Provider<GsonConverter<User>> provideUserConverterProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<BaseQueue<User>> provideUserQueueProvider;

  private Provider<ObjectQueue<Event>> provideEventObjectQueueProvider;

  private Provider<GsonConverter<Event>> provideEventConverterProvider;

  private Provider<BaseQueue<Event>> provideEventQueueProvider;

  private Provider<WorkManager> provideWorkManagerProvider;

  private Provider<ConnectScheduler> connectSchedulerProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<SharedPreferencesStorage> sharedPreferencesStorageProvider;

  private Provider<BaseStorage> provideSharedPreferencesStorageProvider;

  private Provider<StorageController> storageControllerProvider;

  private Provider<DefaultConnectClient> defaultConnectClientProvider;

  private Provider<ConfigProvider> provideConfigProvider;

  private Provider<IdentifyProvider> provideIdentifyProvider;

  private Provider<EventProvider> provideEventProvider;

  private Provider<Interceptor> provideOutboundClientInterceptorProvider;

  private Provider<Interceptor> provideOutboundGuidInterceptorProvider;

  private Provider<Interceptor> provideOutboundPrivateKeyInterceptorProvider;

  private Provider<PushProvider> providePushProvider;

  private Provider<MetricsProvider> provideMetricsProvider;

  private Provider<TestSendProvider> providerTestSendProvider;

  private Provider<StubPushStrategyFactory> stubPushStrategyFactoryProvider;

  private Provider<NotificationManagerCompat> provideNotificationManagerCompatProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<String> provideConnectNotificationChannelIdProvider;

  private Provider<NotificationCompat.Builder> provideNotificationCompatBuilderProvider;

  private Provider<String> provideConnectSilentNotificationChannelIdProvider;

  private Provider<NotificationBuilder> notificationBuilderProvider;

  private Provider<MetricRequestsProcessor> metricRequestsProcessorProvider;

  private Provider<SystemPushPayloadParser> systemPushPayloadParserProvider;

  private Provider<SystemPushStrategyFactory> systemPushStrategyFactoryProvider;

  private Provider<IpmPushStrategyFactory> ipmPushStrategyFactoryProvider;

  private Provider<DefaultNotificationEventListener> defaultNotificationEventListenerProvider;

  private Provider<DefaultNotificationFactory> defaultNotificationFactoryProvider;

  private Provider<NotificationProcessor> notificationProcessorProvider;

  private Provider<PackageManager> providePackageManagerProvider;

  private Provider<ConnectActionProcessor> connectActionProcessorProvider;

  private Provider<FileStorage> fileStorageProvider;

  private Provider<IpmRepository> ipmRepositoryProvider;

  private Provider<Navigator> navigatorProvider;

  private Provider<ForegroundListener> foregroundListenerProvider;

  private Provider<ConnectClient> provideConnectClientProvider;

  private Provider<IpmMetricProcessor> ipmMetricProcessorProvider;

  private Provider<IpmPayloadParser> ipmPayloadParserProvider;

  private Provider<IpmCoordinator> ipmCoordinatorProvider;

  /**
   * Only Builder.build calls this constructor, after both arguments have passed its null checks.
   */
  private DaggerConnectComponent(Application application, ConnectApiConfiguration configuration) {
    initialize(application, configuration);
  }

  /**
   * Each call returns a fresh builder with no arguments set.
   */
  public static ConnectComponent.Builder builder() {
    return new DaggerConnectComponent.Builder();
  }

  /**
   * The unchecked warning comes from the raw Provider cast passed to the notification processor
   * factory further down.
   */
  @SuppressWarnings("unchecked")
  private void initialize(Application application, ConnectApiConfiguration configuration) {

    // Assignment order in this method matters: a field passed to a factory before it is assigned
    // would give that factory a null provider, which only fails later when get is called.
    this.applicationProvider = InstanceFactory.create(application);

    // This provider is not wrapped in DoubleCheck, so each get calls back into the module. It is
    // cheap because it only derives from the Application.
    this.provideApplicationContextProvider =
        ConnectModule_ProvideApplicationContextFactory.create(applicationProvider);

    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            ConnectStorageModule_ProvideSharedPreferencesFactory.create(
                provideApplicationContextProvider));

    // A single Gson instance serves the storage, the user and event converters, every network
    // provider and both payload parsers.
    this.provideGsonProvider = DoubleCheck.provider(ConnectModule_ProvideGsonFactory.create());

    this.sharedPreferencesStorageProvider =
        DoubleCheck.provider(
            SharedPreferencesStorage_Factory.create(
                provideSharedPreferencesProvider, provideGsonProvider));

    // This adapter is unscoped, but its input is scoped, so the SharedPreferencesStorage it
    // exposes as BaseStorage is constructed only once.
    this.provideSharedPreferencesStorageProvider =
        ConnectStorageModule_ProvideSharedPreferencesStorageFactory.create(
            sharedPreferencesStorageProvider);

    this.storageControllerProvider =
        DoubleCheck.provider(
            StorageController_Factory.create(provideSharedPreferencesStorageProvider));

    // The user chain runs from converter to object queue (converter plus context) to BaseQueue.
    // The event chain below mirrors it, and the two share only Gson and the context.
    this.provideUserConverterProvider =
        DoubleCheck.provider(ConnectModule_ProvideUserConverterFactory.create(provideGsonProvider));

    this.provideUserObjectQueueProvider =
        DoubleCheck.provider(
            ConnectStorageModule_ProvideUserObjectQueueFactory.create(
                provideUserConverterProvider,
                provideApplicationContextProvider));

    this.provideUserQueueProvider =
        DoubleCheck.provider(
            ConnectStorageModule_ProvideUserQueueFactory.create(provideUserObjectQueueProvider));

    this.provideEventConverterProvider =
        DoubleCheck.provider(
            ConnectModule_ProvideEventConverterFactory.create(provideGsonProvider));

    this.provideEventObjectQueueProvider =
        DoubleCheck.provider(
            ConnectStorageModule_ProvideEventObjectQueueFactory.create(
                provideEventConverterProvider,
                provideApplicationContextProvider));

    this.provideEventQueueProvider =
        DoubleCheck.provider(
            ConnectStorageModule_ProvideEventQueueFactory.create(provideEventObjectQueueProvider));

    // The scheduler below is the only consumer of WorkManager, and both are created once.
    this.provideWorkManagerProvider =
        DoubleCheck.provider(ConnectModule_ProvideWorkManagerFactory.create());

    this.connectSchedulerProvider =
        DoubleCheck.provider(ConnectScheduler_Factory.create(provideWorkManagerProvider));

    this.provideOutboundClientInterceptorProvider =
        DoubleCheck.provider(ConnectNetworkModule_ProvideOutboundClientInterceptorFactory.create());

    this.provideOutboundGuidInterceptorProvider =
        DoubleCheck.provider(ConnectNetworkModule_ProvideOutboundGuidInterceptorFactory.create());

    // The configuration must be bound here, before the private-key interceptor and the network
    // providers that read it.
    this.connectApiConfigurationProvider = InstanceFactory.create(configuration);

    this.provideOutboundPrivateKeyInterceptorProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvideOutboundPrivateKeyInterceptorFactory.create(
                connectApiConfigurationProvider));

    // The counts presize the builder for three single-element contributions and no collection
    // contributions, which matches the three addProvider calls.
    this.setOfInterceptorProvider =
        SetFactory.<Interceptor>builder(3, 0)
            .addProvider(provideOutboundClientInterceptorProvider)
            .addProvider(provideOutboundGuidInterceptorProvider)
            .addProvider(provideOutboundPrivateKeyInterceptorProvider)
            .build();

    // The HTTP client builder takes the interceptor set, and the base client is then built from
    // that builder once.
    this.connectOkHttpClientBuilderProvider =
        DoubleCheck.provider(
            ConnectOkHttpClientBuilder_Factory.create(setOfInterceptorProvider));

    this.provideBaseOkHttpClientProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvideBaseOkHttpClientFactory.create(
                connectOkHttpClientBuilderProvider));

    // The push provider needs the shared client, the configuration and Gson, and it must exist
    // before DefaultConnectClient, which consumes it.
    this.providePushProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvidePushProviderFactory.create(
                provideBaseOkHttpClientProvider, connectApiConfigurationProvider, provideGsonProvider));

    this.provideFirebaseInstanceIdProvider =
        DoubleCheck.provider(ConnectModule_ProvideFirebaseInstanceIdFactory.create());

    this.connectInstanceIdProvider =
        DoubleCheck.provider(ConnectInstanceId_Factory.create(provideFirebaseInstanceIdProvider));

    // DefaultConnectClient ties together storage, both queues, the scheduler, the push provider
    // and the instance id. It is the single instance behind every ConnectClient handed out.
    this.defaultConnectClientProvider =
        DoubleCheck.provider(
            DefaultConnectClient_Factory.create(
                storageControllerProvider,
                provideUserQueueProvider,
                provideEventQueueProvider,
                connectSchedulerProvider,
                providePushProvider,
                connectInstanceIdProvider));

    // The config, identify, event, metrics and test-send providers all take the same three inputs,
    // and each is created at most once.
    this.provideConfigProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvideConfigProviderFactory.create(
                provideBaseOkHttpClientProvider,
                connectApiConfigurationProvider,
                provideGsonProvider));

    this.provideIdentifyProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvideIdentifyProviderFactory.create(
                provideBaseOkHttpClientProvider,
                connectApiConfigurationProvider,
                provideGsonProvider));

    this.provideEventProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvideEventProviderFactory.create(
                provideBaseOkHttpClientProvider,
                connectApiConfigurationProvider,
                provideGsonProvider));

    this.provideMetricsProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProvideMetricsProviderFactory.create(
                provideBaseOkHttpClientProvider,
                connectApiConfigurationProvider,
                provideGsonProvider));

    this.providerTestSendProvider =
        DoubleCheck.provider(
            ConnectNetworkModule_ProviderTestSendProviderFactory.create(
                provideBaseOkHttpClientProvider,
                connectApiConfigurationProvider,
                provideGsonProvider));

    this.stubPushStrategyFactoryProvider =
        DoubleCheck.provider(StubPushStrategyFactory_Factory.create());

    this.provideNotificationManagerCompatProvider =
        DoubleCheck.provider(
            ConnectNotificationModule_ProvideNotificationManagerCompatFactory.create(
                provideApplicationContextProvider));

    this.notificationManagerProvider =
        DoubleCheck.provider(
            NotificationManager_Factory.create(provideNotificationManagerCompatProvider));

    // The channel id is unscoped and recomputed from the context on each get. It feeds both the
    // compat builder and the silent channel id.
    this.provideConnectNotificationChannelIdProvider =
        ConnectNotificationModule_ProvideConnectNotificationChannelIdFactory.create(
            provideApplicationContextProvider);

    // Because this provider is scoped, every consumer receives the same NotificationCompat.Builder
    // object rather than a new one.
    this.provideNotificationCompatBuilderProvider =
        DoubleCheck.provider(
            ConnectNotificationModule_ProvideNotificationCompatBuilderFactory.create(
                provideApplicationContextProvider, provideConnectNotificationChannelIdProvider));

    this.provideConnectSilentNotificationChannelIdProvider =
        ConnectNotificationModule_ProvideConnectSilentNotificationChannelIdFactory.create(
            provideApplicationContextProvider, provideConnectNotificationChannelIdProvider);

    this.notificationBuilderProvider =
        DoubleCheck.provider(
            NotificationBuilder_Factory.create(
                provideNotificationCompatBuilderProvider,
                provideApplicationContextProvider,
                provideConnectSilentNotificationChannelIdProvider));

    // One metrics processor is shared by the system push strategy, the action processor and the
    // IPM metric processor.
    this.metricRequestsProcessorProvider =
        DoubleCheck.provider(MetricRequestsProcessor_Factory.create(provideMetricsProvider));

    this.systemPushPayloadParserProvider =
        DoubleCheck.provider(SystemPushPayloadParser_Factory.create(provideGsonProvider));

    this.systemPushStrategyFactoryProvider =
        DoubleCheck.provider(
            SystemPushStrategyFactory_Factory.create(
                notificationManagerProvider,
                notificationBuilderProvider,
                metricRequestsProcessorProvider,
                systemPushPayloadParserProvider));

    this.ipmPayloadParserProvider =
        DoubleCheck.provider(IpmPayloadParser_Factory.create(provideGsonProvider));

    // IntentBuilder_Factory.create() is used unscoped here, in the action processor and in the
    // navigator, so each of those consumers gets its own IntentBuilder.
    this.ipmPushStrategyFactoryProvider =
        DoubleCheck.provider(
            IpmPushStrategyFactory_Factory.create(
                ipmPayloadParserProvider,
                provideApplicationContextProvider,
                IntentBuilder_Factory.create()));

    this.defaultNotificationEventListenerProvider =
        DoubleCheck.provider(DefaultNotificationEventListener_Factory.create());

    this.defaultNotificationFactoryProvider =
        DoubleCheck.provider(DefaultNotificationFactory_Factory.create());

    // The three push strategy factories are handed over together, and the processor picks among
    // them. The raw Provider cast lets the listener provider pass where the factory declares a
    // different type argument.
    this.notificationProcessorProvider =
        DoubleCheck.provider(
            NotificationProcessor_Factory.create(
                stubPushStrategyFactoryProvider,
                systemPushStrategyFactoryProvider,
                ipmPushStrategyFactoryProvider,
                (Provider) defaultNotificationEventListenerProvider,
                defaultNotificationFactoryProvider));

    // The package manager is unscoped and is fetched through the context on each get. Only the
    // action processor uses it.
    this.providePackageManagerProvider =
        ConnectModule_ProvidePackageManagerFactory.create(provideApplicationContextProvider);

    this.connectActionProcessorProvider =
        DoubleCheck.provider(
            ConnectActionProcessor_Factory.create(
                metricRequestsProcessorProvider,
                providePackageManagerProvider,
                IntentBuilder_Factory.create()));

    // FileStorage is unscoped, but its only consumer, IpmRepository, is scoped, so in practice it
    // is created once.
    this.fileStorageProvider = FileStorage_Factory.create(provideApplicationContextProvider);

    this.ipmRepositoryProvider =
        DoubleCheck.provider(
            IpmRepository_Factory.create(
                fileStorageProvider,
                provideApplicationContextProvider,
                BitmapTransformer_Factory.create()));

    this.navigatorProvider =
        DoubleCheck.provider(Navigator_Factory.create(IntentBuilder_Factory.create()));

    // ForegroundListener receives the Application itself, not the derived context.
    this.foregroundListenerProvider =
        DoubleCheck.provider(ForegroundListener_Factory.create(applicationProvider));

    // This binding exposes the single DefaultConnectClient as ConnectClient. Here it feeds the IPM
    // metric processor.
    this.provideConnectClientProvider =
        ConnectModule_ProvideConnectClientFactory.create(defaultConnectClientProvider);

    this.ipmMetricProcessorProvider =
        DoubleCheck.provider(
            IpmMetricProcessor_Factory.create(
                metricRequestsProcessorProvider, provideConnectClientProvider));

    // The coordinator comes last because it depends on eight providers built above, from
    // networking and scheduling through notification processing to metrics.
    this.ipmCoordinatorProvider =
        DoubleCheck.provider(
            IpmCoordinator_Factory.create(
                ipmRepositoryProvider,
                provideApplicationContextProvider,
                navigatorProvider,
                provideBaseOkHttpClientProvider,
                foregroundListenerProvider,
                connectSchedulerProvider,
                notificationProcessorProvider,
                ipmMetricProcessorProvider));
  }

  /**
   * Each call starts a new subcomponent builder, so every IPM view gets its own model and
   * presenter.
   */
  @Override
  public IpmComponent.Builder ipmComponentBuilder() {
    return new IpmComponentBuilder();
  }

  private final class IpmComponentBuilder implements IpmComponent.Builder {
    private IpmMvp.View view;

    @Override
    public IpmComponentBuilder view(IpmMvp.View view) {
      // A null view is rejected here with an immediate exception rather than at build time.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public IpmComponent build() {
      // If view was never set, build throws an IllegalStateException that names IpmMvp.View.
      Preconditions.checkBuilderRequirement(view, IpmMvp.View.class);
      return new IpmComponentImpl(view);
    }
  }

  /**
   * This inner class reads the enclosing component's providers, so all IPM screens share one
   * coordinator and one action processor.
   */
  private final class IpmComponentImpl implements IpmComponent {
    private Provider<IpmMvp.View> viewProvider;

    private Provider<IpmModel> ipmModelProvider;

    private Provider<IpmMvp.Model> provideModelProvider;

    private Provider<IpmPresenter> ipmPresenterProvider;

    private IpmComponentImpl(IpmMvp.View view) {
      initialize(view);
    }

    /**
     * The presenter is scoped to this subcomponent, so repeated calls return the same instance,
     * passed through the module method.
     */
    private IpmMvp.Presenter getPresenter() {
      return IpmComponent_IpmModule_ProvidePresenterFactory.providePresenter(
          ipmPresenterProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(IpmMvp.View view) {
      this.viewProvider = InstanceFactory.create(view);

      // The model wraps the parent's single coordinator, while each subcomponent gets its own
      // model instance.
      this.ipmModelProvider =
          DoubleCheck.provider(
              IpmModel_Factory.create(DaggerConnectComponent.this.ipmCoordinatorProvider));

      this.provideModelProvider = IpmComponent_IpmModule_ProvideModelFactory.create(ipmModelProvider);

      // The presenter combines this view, this model and the parent's action processor.
      this.ipmPresenterProvider =
          DoubleCheck.provider(
              IpmPresenter_Factory.create(
                  viewProvider,
                  provideModelProvider,
                  DaggerConnectComponent.this.connectActionProcessorProvider));
    }

    @Override
    public void inject(IpmActivity activity) {
      injectIpmActivity(activity);
    }

    /**
     * The activity's presenter is set through the members injector. Injecting again from the same
     * subcomponent supplies the same presenter.
     */
    private IpmActivity injectIpmActivity(IpmActivity activity) {
      IpmActivity_MembersInjector.injectPresenter(activity, getPresenter());
      return activity;
    }
  }

  @Override
  public ConnectClient client() {
    // The singleton DefaultConnectClient goes through the same module method that
    // provideConnectClientProvider uses.
    return ConnectModule_ProvideConnectClientFactory.provideConnectClient(
        defaultConnectClientProvider.get());
  }

  @Override
  public StorageController storageController() {
    // The first call builds the SharedPreferences, Gson and storage chain, and later calls reuse
    // that instance.
    return storageControllerProvider.get();
  }

  @Override
  public BaseQueue<User> userQueue() {
    // Returns the single user queue. The first call also opens its object queue through the
    // converter and context.
    return provideUserQueueProvider.get();
  }

  @Override
  public BaseQueue<Event> eventQueue() {
    return provideEventQueueProvider.get();
  }

  @Override
  public ConnectScheduler scheduler() {
    // Returns the one scheduler, backed by the single WorkManager.
    return connectSchedulerProvider.get();
  }

  @Override
  public ConfigProvider configProvider() {
    return provideConfigProvider.get();
  }

  @Override
  public IdentifyProvider identifyProvider() {
    return provideIdentifyProvider.get();
  }

  @Override
  public EventProvider eventProvider() {
    return provideEventProvider.get();
  }

  @Override
  public PushProvider pushProvider() {
    // The first call to any network accessor also builds the interceptors and the shared
    // OkHttpClient.
    return providePushProvider.get();
  }

  @Override
  public MetricsProvider metricsProvider() {
    return provideMetricsProvider.get();
  }

  @Override
  public TestSendProvider testSendProvider() {
    return providerTestSendProvider.get();
  }

  @Override
  public ConnectInstanceId instanceId() {
    return connectInstanceIdProvider.get();
  }

  @Override
  public NotificationProcessor notificationProcessor() {
    // The first call builds the whole notification chain, including the managers, builders,
    // parsers, strategy factories and metrics processor.
    return notificationProcessorProvider.get();
  }

  @Override
  public ConnectActionProcessor actionProcessor() {
    return connectActionProcessorProvider.get();
  }

  @Override
  public MetricRequestsProcessor metricsProcessor() {
    // This is the same instance that the system push strategy, the action processor and the IPM
    // metric processor use.
    return metricRequestsProcessorProvider.get();
  }

  @Override
  public IpmCoordinator ipmCoordinator() {
    // The first call builds the coordinator's eight dependencies, including networking, the
    // scheduler and notification processing, unless earlier calls already created them.
    return ipmCoordinatorProvider.get();
  }

  @Override
  public ForegroundListener foregroundListener() {
    // Returns the single listener built from the Application.
    return foregroundListenerProvider.get();
  }

  /**
   * Application and configuration may be set in either order. Both are required, and a setter
   * called again overwrites the earlier value.
   */
  private static final class Builder implements ConnectComponent.Builder {
    private Application application;

    private ConnectApiConfiguration connectApiConfiguration;

    private Builder() {}

    @Override
    public ConnectComponent build() {
      // A missing Application or configuration makes build throw an IllegalStateException that
      // names the missing type.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(
          connectApiConfiguration, ConnectApiConfiguration.class);
      // Each build creates a new component with its own singletons, and no objects are shared with
      // earlier builds.
      return new DaggerConnectComponent(application, connectApiConfiguration);
    }

    @Override
    public DaggerConnectComponent.Builder application(Application application) {
      // A null Application is rejected here, at set time.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public DaggerConnectComponent.Builder connectApiConfiguration(
        ConnectApiConfiguration configuration) {
      // A null configuration is rejected immediately, so build only ever sees a non-null value or
      // an unset one.
      this.connectApiConfiguration = Preconditions.checkNotNull(configuration);
      return this;
    }
  }
}
