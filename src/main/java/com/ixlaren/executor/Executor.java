package com.ixlaren.executor;

import java.lang.reflect.Method;

/**
 * 执行器
 */
public interface Executor {
  /**
   * 方法是否支持执行
   *
   * @param method DAO方法
   * @return 支持执行，返回true；否则，返回false
   */
  public boolean supports(Method method);

  /**
   * 执行方法
   *
   * @param target Dao类
   * @param method DAO方法
   * @param args   DAO方法参数
   * @return 执行结果
   */
  public Object execute(Class<?> target, Method method, Object[] args);
}
