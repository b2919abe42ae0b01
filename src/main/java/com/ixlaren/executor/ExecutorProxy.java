package com.ixlaren.executor;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 执行器代理类
 */
public class ExecutorProxy implements Serializable, InvocationHandler {

  /**
   * Serializing this handler also serializes the executor, so the executor object must itself be
   * Serializable or writing fails.
   */
  private static final long serialVersionUID = -6424540398559729838L;
  private Class<?> target;// 目标类
  private Executor executor;// 执行器

  private ExecutorProxy(Class<?> target, Executor executor) {
    this.target = target;
    this.executor = executor;
  }

  /**
   * Every call on the proxy lands here, including equals, hashCode and toString. Methods the
   * executor does not support return null, or the primitive default value, without executing;
   * equals and hashCode then fall back to identity.
   */
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (executor.supports(method))
      return executor.execute(this.target, method, args);
    Class<?>[] params = method.getParameterTypes();
    if ("equals".equals(method.getName()) && params.length == 1 && params[0] == Object.class)
      return proxy == args[0];
    if ("hashCode".equals(method.getName()) && params.length == 0)
      return System.identityHashCode(proxy);
    return defaultValue(method.getReturnType());
  }

  private static Object defaultValue(Class<?> type) {
    if (!type.isPrimitive() || type == void.class)
      return null;
    return Array.get(Array.newInstance(type, 1), 0);
  }

  /**
   * 生成Dao的代理类对象
   *
   * @param target   需要代理的Dao类
   * @param executor 执行器
   * @param <T>      代理的Dao接口类型
   * @return 代理对象
   */
  public static <T> T newDaoProxy(Class<T> target, Executor executor) {
    // target must be an interface, as Proxy.newProxyInstance rejects classes. Its own loader is
    // used so the interface is visible to the proxy.
    ClassLoader classLoader = target.getClassLoader();
    Class<?>[] interfaces = {target};
    ExecutorProxy proxy = new ExecutorProxy(target, executor);
    // The unchecked cast holds because the proxy implements exactly target.
    return (T) Proxy.newProxyInstance(classLoader, interfaces, proxy);
  }

}
