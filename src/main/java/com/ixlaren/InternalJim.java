/*
 * Builds and runs the framework's Guice object graph and acts as the single process-wide entry
 * point to it. Callers get the shared instance through init, may queue modules, handlers,
 * connection listeners and attributes, and then start it. doStart turns the queued modules into an
 * injector, starts the transport and handler services, and replays the buffered handlers and
 * listeners into the transport. Until start, anything reached through the injector throws
 * JimIllegalStateException, while handler and listener registration is only recorded locally.
 * After start, further modules become child injectors layered on the current one.
 */
package com.ixlaren;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.ixlaren.api.ActionFuture;
import com.ixlaren.api.BaseActionModule;
import com.ixlaren.api.base.model.EncryptKeyRequest;
import com.ixlaren.api.base.model.EncryptKeyResponse;
import com.ixlaren.api.service.ApiModule;
import com.ixlaren.api.service.ApiService;
import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.api.service.HandlerService;
import com.ixlaren.common.component.AbstractLifecycleComponent;
import com.ixlaren.common.inject.AnnotationsMatcher;
import com.ixlaren.common.inject.Listener;
import com.ixlaren.common.inject.ModulesBuilder;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.log.Log;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.context.ContextModule;
import com.ixlaren.context.JimContext;
import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventManager;
import com.ixlaren.event.EventModule;
import com.ixlaren.event.ObservesTypeListener;
import com.ixlaren.event.eventListener.factory.EventListenerThreadingDecorator;
import com.ixlaren.event.eventListener.factory.IEventListenerThreadingDecorator;
import com.ixlaren.exception.JimEncryptKeyException;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimIllegalStateException;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.SettingsModule;
import com.ixlaren.threadPool.ThreadPoolModule;
import com.ixlaren.transport.SpawnTransportRequestHandlers;
import com.ixlaren.transport.TransportConnectionListener;
import com.ixlaren.transport.TransportModule;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportRequestHandler;
import com.ixlaren.transport.TransportService;
import com.ixlaren.transport.event.OnNodeConnectedEvent;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * jim框架核心类,所有功能都通过此类实现
 */
public class InternalJim extends AbstractLifecycleComponent<IJim> implements IJim {

    /**
     * Shared by InternalJim and its subclasses. It is volatile so the double-checked creation in
     * the init methods publishes a fully built instance, and whichever init call runs first fixes
     * the concrete class.
     */
    protected static volatile IJim singleton;

    protected JimContext context;

    /**
     * Null until doStart. checkInjectorStatus guards every use, and createChildInjector replaces
     * it with each new child.
     */
    protected Injector injector;

    /**
     * Collects modules before start; doStart builds the root injector from it.
     */
    protected ModulesBuilder modules = new ModulesBuilder();

    protected volatile boolean isReady = false;

    protected EventManager eventManager;

    protected IEventListenerThreadingDecorator observerThreadingDecorator;

    /**
     * Backs all the attribute methods. ConcurrentHashMap rejects null keys and null values with
     * NullPointerException.
     */
    private final ConcurrentMap<Object, Object> attributeMap = new ConcurrentHashMap<Object, Object>();

    /**
     * Holds one effective handler per action, kept even before the transport exists so that
     * doStart can replay it. Several handlers for one action are wrapped in a
     * SpawnTransportRequestHandlers.
     */
    private final ConcurrentMap<String, TransportRequestHandler<TransportRequest>> serverHandlers = new ConcurrentHashMap<String, TransportRequestHandler<TransportRequest>>();

    /**
     * Every handler registered per action, in order, so that the entry in serverHandlers can be
     * rebuilt when one handler class is removed.
     */
    private final ConcurrentMap<String, CopyOnWriteArrayList<TransportRequestHandler>> registeredHandlers = new ConcurrentHashMap<String, CopyOnWriteArrayList<TransportRequestHandler>>();

    /**
     * Buffered like serverHandlers, so listeners added before start are attached in doStart.
     */
    private final CopyOnWriteArrayList<TransportConnectionListener> connectionListeners = new CopyOnWriteArrayList<TransportConnectionListener>();

    /**
     * 客户端与服务端通信service
     */
    protected TransportService transportService;

    protected ApiService apiService;

    protected HandlerService handlerService;


    /**
     * Constructor
     *
     * @param settings
     */
    protected InternalJim(Settings settings) {
        super(settings);
        addDefaultModules();//添加默认modules
    }

    /**
     * Constructor
     */
    protected InternalJim() {
        this(JimSettings.Builder.EMPTY_SETTINGS);
    }

    /**
     * 获取jim实例
     *
     * @return
     */
    public static IJim getInstance() {
        // Unlike init, this never creates the instance.
        if (singleton == null) {
            throw new JimIllegalStateException("call #init(settings) first");
        }
        return singleton;
    }

    /**
     * 获取jim实例
     * @param settings
     * @return
     */
    public static IJim init(Settings settings) {
        return getInstance(settings);
    }

    /**
     * 获取jim实例
     * @param settings
     * @return
     */
    protected static IJim getInstance(Settings settings) {
        // Settings are used only by the call that creates the instance; later calls return the
        // existing one and ignore the argument.
        if (singleton == null) {
            synchronized (InternalJim.class) {
                if (singleton == null) {
                    singleton = new InternalJim(settings);
                }
            }
        }
        return singleton;
    }

    /**
     * 获取apiservice
     *
     * @return apiService
     */
    @Override
    public ApiService apiService() {
        // Resolved through the injector, so calling this before start throws
        // JimIllegalStateException.
        return this.getInstance(ApiService.class);
    }

    /**
     * 注册服务
     *
     *
     * @param action
     * @param handler
     */
    @Override
    public IJim registerHandler(String action, TransportRequestHandler handler) {
        // Example: registering h1 then h2 for "x" first stores h1 alone, then replaces it with a
        // wrapper holding h1 and h2; a third handler is simply added to that wrapper.
        TransportRequestHandler<TransportRequest> oldHandler = serverHandlers.get(action);
        if (oldHandler != null) {
            //一个action可能有多个handler
            if (oldHandler instanceof SpawnTransportRequestHandlers) {
                ((SpawnTransportRequestHandlers) oldHandler).addHandler(handler);
            } else {
                SpawnTransportRequestHandlers spawned = new SpawnTransportRequestHandlers();
                spawned.addHandler(oldHandler);
                spawned.addHandler(handler);
                serverHandlers.put(action, spawned);
            }
        } else {
            serverHandlers.put(action, handler);
        }
        // putIfAbsent followed by get guarantees that one shared list exists, even when two
        // threads register the same action at once.
        registeredHandlers.putIfAbsent(action, new CopyOnWriteArrayList<TransportRequestHandler>());
        registeredHandlers.get(action).add(handler);
        // Before start the transport is null and the handler is only recorded; doStart registers
        // the combined entry later.
        if (transportService != null) {
            transportService.registerHandler(action, handler);
        }
        return this;
    }

    /**
     * 删除处理器
     *
     * @param action
     */
    @Override
    public IJim removeHandler(String action) {
        // Drops every handler of the action, both from the running transport and from the local
        // records that would be replayed on the next start.
        if (transportService != null) {
            transportService.removeHandler(action);
        }
        serverHandlers.remove(action);
        registeredHandlers.remove(action);
        return this;
    }

    /**
     * 删除处理器
     *
     * @param action
     */
    public IJim removeHandler(String action, Class<TransportRequestHandler> handlerClass) {
        if (transportService != null) {
            transportService.removeHandler(action, handlerClass);
        }
        // Only the locally kept handlers of the given class are dropped; the others stay for the
        // next start.
        CopyOnWriteArrayList<TransportRequestHandler> kept = registeredHandlers.get(action);
        // With no recorded list, any stored entry for the action is still cleared.
        if (kept == null) {
            serverHandlers.remove(action);
            return this;
        }
        // CopyOnWriteArrayList iterates over a snapshot, so removing during the loop is allowed.
        // Example: with A1, B1, A2 recorded and class A given, only B1 remains.
        for (TransportRequestHandler h : kept) {
            if (handlerClass.isInstance(h)) {
                kept.remove(h);
            }
        }
        if (kept.isEmpty()) {
            registeredHandlers.remove(action);
            serverHandlers.remove(action);
        } else if (kept.size() == 1) {
            serverHandlers.put(action, kept.get(0));
        } else {
            SpawnTransportRequestHandlers spawned = new SpawnTransportRequestHandlers();
            for (TransportRequestHandler h : kept) {
                spawned.addHandler(h);
            }
            serverHandlers.put(action, spawned);
        }
        return this;
    }

    /**
     * 注册连接监听器
     *
     * @param listener
     */
    public void addConnectionListener(TransportConnectionListener listener) {
        if (transportService != null) {
            transportService.addConnectionListener(listener);
        }
        connectionListeners.add(listener);
    }

    /**
     * 删除连接监听器
     *
     * @param listener
     */
    public void removeConnectionListener(TransportConnectionListener listener) {
        if (transportService != null) {
            transportService.removeConnectionListener(listener);
        }
        connectionListeners.remove(listener);
    }

    /**
     * 添加module
     *
     * @param addModules
     * @return
     */
    public IJim addModules(Module... addModules) {
        // After start the modules are installed at once as a child injector; before it they are
        // queued for doStart.
        if (lifecycle.started()) {
            createChildInjector(addModules);
        } else {
            if (modules == null) {
                modules = new ModulesBuilder();
            }
            modules.add(addModules);
        }
        return this;
    }

    /**
     * 获取实例
     * @param key
     * @param <T>
     * @return
     */
    @Override
    public <T> T getInstance(Key<T> key) {
        checkInjectorStatus();
        return injector.getInstance(key);
    }

    /**
     * 获取实例
     *
     * @param type
     * @param <T>
     * @return
     */
    @Override
    public <T> T getInstance(Class<T> type) {
        checkInjectorStatus();
        return injector.getInstance(type);
    }

    /**
     * 创建所有模块实例
     *
     * @param modules
     * @return
     */
    public Injector createChildInjector(Iterable<? extends Module> modules) {
        checkInjectorStatus();
        // Each call nests a new child under the current injector, so the child sees all earlier
        // bindings. Modules that implement SpawnModules then have their spawned modules installed
        // in a further child, recursively.
        injector = injector.createChildInjector(modules);
        for (Module module : modules) {
            if (module instanceof SpawnModules) {
                Iterable<? extends Module> spawned = ((SpawnModules) module).spawnModules();
                createChildInjector(spawned);
            }
        }
        return injector;
    }

    /**
     * 创建所有模块实例
     *
     * @param modules
     * @return
     */
    public Injector createChildInjector(Module... modules) {
        // Same layering as the Iterable overload, for a varargs list.
        checkInjectorStatus();
        injector = injector.createChildInjector(modules);
        for (Module module : modules) {
            if (module instanceof SpawnModules) {
                Iterable<? extends Module> spawned = ((SpawnModules) module).spawnModules();
                createChildInjector(spawned);
            }
        }
        return injector;
    }

    /**
     * 使用injector开始依赖注入{@link com.google.inject.Injector#injectMembers(Object)}
     * @param instance
     * @return
     */
    @Override
    public Injector injectMembers(Object instance) {
        checkInjectorStatus();
        injector.injectMembers(instance);
        return injector;
    }

    /**
     * 设置本地log对象
     *
     * {@link JimLog}
     *
     * @param logger
     */
    @Override
    public void setLogger(Log logger) {
        // Replaces a static field, so the logger applies to every JimLog caller in the process,
        // not just this instance.
        JimLog.logImpl = logger;
    }

    /**
     * {@link com.ixlaren.IJim#getAttribute(Object, Class)}
     */
    @Override
    public <T> T getAttribute(Object key, Class<T> clazz) {
        Object attribute = attributeMap.get(key);
        // Example: if the key holds an Integer and clazz is String, the result is null, the same
        // as for a missing key.
        if (attribute == null || !clazz.isInstance(attribute)) {
            attribute = null;
        }
        return (T) attribute;
    }

    /**
     * {@link com.ixlaren.IJim#removeAttribute(Object)}
     *
     * @param key
     * @return
     */
    @Override
    public Object removeAttribute(Object key) {
        return attributeMap.remove(key);
    }

    /**
     * {@link com.ixlaren.IJim#removeAttribute(Object, Class)}
     *
     * @param key
     * @param clz
     * @param <T>
     * @return
     */
    @Override
    public <T> T removeAttribute(Object key, Class<T> clz) {
        // The entry is removed even when its type does not match clz; only the return value
        // becomes null.
        Object attribute = removeAttribute(key);
        if (attribute == null || !clz.isInstance(attribute)) {
            attribute = null;
        }
        return (T) attribute;
    }

    /**
     * {@link com.ixlaren.IJim#setAttribute(Object, Object)}
     *
     * @param key
     * @param value
     */
    @Override
    public Object setAttribute(Object key, Object value) {
        // Returns the previous value, or null if there was none.
        return attributeMap.put(key, value);
    }

    /**
     * {@link com.ixlaren.IJim#setAttribute(Map)}
     * @param map
     */
    @Override
    public void setAttribute(Map<?, ?> map) {
        attributeMap.putAll(map);
    }

    /**
     * {@link com.ixlaren.IJim#removeAttribute(Collection)}
     * @param keys
     */
    @Override
    public void removeAttribute(Collection<?> keys) {
        for (Object key : keys) {
            attributeMap.remove(key);
        }
    }


    public IEventListenerThreadingDecorator getObserverThreadingDecorator() {
        return observerThreadingDecorator;
    }

    public void setObserverThreadingDecorator(IEventListenerThreadingDecorator observerThreadingDecorator) {
        // Read only when the injector is created, since Guice runs module configure at that time;
        // setting it after start does not change the bound decorator.
        this.observerThreadingDecorator = observerThreadingDecorator;
    }

    /**
     * {@link AbstractLifecycleComponent#doStart()}
     *
     * @throws JimException
     */
    @Override
    protected void doStart() throws JimException {
        // Adds a default only when the builder reports no module of that class.
        if (!modules.contains(BaseActionModule.class)) {//业务handle
            modules.add(new BaseActionModule(false));
        }
        if (!modules.contains(BaseHandlerModule.class)) {//所有服务处理器
            modules.add(new BaseHandlerModule());
        }
        // Order matters here: the transport is started before the buffered handlers and listeners
        // are registered on it.
        injector = modules.createInjector();//创建所有模块
        context = injector.getInstance(JimContext.class);
        transportService = injector.getInstance(TransportService.class);
        transportService.start();
        // Replays what registerHandler and addConnectionListener recorded while the transport was
        // null.
        for (Map.Entry<String, TransportRequestHandler<TransportRequest>> entry : serverHandlers.entrySet()) {
            transportService.registerHandler(entry.getKey(), entry.getValue());
        }
        for (TransportConnectionListener listener : connectionListeners) {
            transportService.addConnectionListener(listener);
        }
        eventManager = injector.getInstance(EventManager.class);
        apiService = injector.getInstance(ApiService.class);
        // On each node connection, requests the key for that node's id through the "encryptKey"
        // action and blocks up to 10 seconds. Any Throwable from the call or the wait is rethrown
        // as JimEncryptKeyException.
        eventManager.registerObserver(OnNodeConnectedEvent.class, new EventListener<OnNodeConnectedEvent>() {
            @Override
            public void onEvent(OnNodeConnectedEvent event) {
                try {
                    ActionFuture<EncryptKeyResponse> actionFuture = apiService.execute("encryptKey", new EncryptKeyRequest(event.node().id()));
                    EncryptKeyResponse encryptKeyResponse=actionFuture.actionGet(TimeValue.timeValueSeconds(10));
                    JimLog.debug("获得密钥");
                } catch (Throwable ex) {
                    throw new JimEncryptKeyException("socket链接之后,同步获取密钥失败!", ex);
                }
            }
        });
        // Started after the transport and the event observer are set up.
        handlerService = injector.getInstance(HandlerService.class);
        handlerService.start();

    }

    /**
     * {@link AbstractLifecycleComponent#doStop()}
     *
     * @throws JimException
     */
    @Override
    protected void doStop() throws JimException {
        // Both services are assigned only in doStart, so this assumes a completed start; doClose
        // relies on the same.
        isReady = false;
        //停止服务
        transportService.stop();
        handlerService.stop();
    }

    /**
     * {@link AbstractLifecycleComponent#doClose()}
     *
     * @throws JimException
     */
    @Override
    protected void doClose() throws JimException {
        isReady = false;
        //停止服务
        transportService.close();
        handlerService.close();
    }

    private void checkStarted() {
        if (lifecycle.started()) {
            throw new JimIllegalStateException("has started cannot do this");
        }
    }

    private void checkInjectorStatus() {
        // Shared guard for all injector access; the injector exists only once doStart has run.
        if (injector == null) {
            throw new JimIllegalStateException("call start first");
        }
    }

    /**
     * 建立服务连接
     */
    public void connect(){
        // Needs the transport created in doStart.
        transportService.connectToDefaultNode();
    }

    /**
     * 是否已连接
     * @return
     */
    public boolean isConnected(){
        DiscoveryNode node=  transportService.defaultConnectedNode();
        // False when no default node is known yet.
        return node!=null&&transportService.nodeConnected(node);
    }

    /**
     * 获得jim上下文对象
     * @return
     */
    public JimContext context() {
        return context;
    }

    /**
     * 添加所有默认模块
     */
    private void addDefaultModules() {
        // Called from the constructor, so these defaults always come first in the builder.
        modules.add(new SettingsModule(settings));//settings配置
        modules.add(new ThreadPoolModule());//异步线程等
        modules.add(new TransportModule());//通信服务
        modules.add(new BaseActionModule(false));//本地处理器
        modules.add(new ApiModule());//api服务
        modules.add(new EventModule());//监听事件
        modules.add(new ContextModule(settings));//上下文对象
        // 绑定InternalJim以及listener
        modules.add(new AbstractModule() {
            @Override
            protected void configure() {
                // Binds this very instance, so an injected IJim is the singleton rather than a new
                // object.
                bind(IJim.class).toInstance(InternalJim.this);//IJim
                // configure runs when doStart creates the injector. A decorator set through
                // setObserverThreadingDecorator before then is kept; otherwise a default one is
                // created.
                if (observerThreadingDecorator == null) {//listener 委托
                    observerThreadingDecorator = new EventListenerThreadingDecorator();
                }
                bind(IEventListenerThreadingDecorator.class).toInstance(observerThreadingDecorator);
                // Each injected type matched through the Listener annotation is passed to
                // ObservesTypeListener, which gets the EventManager through a provider usable once
                // the injector exists and shares the same decorator.
                bindListener(new AnnotationsMatcher<Listener>(Listener.class), new ObservesTypeListener(getProvider(EventManager.class), observerThreadingDecorator));
            }
        });


    }

}
