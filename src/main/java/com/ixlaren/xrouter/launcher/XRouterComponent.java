/*
 * Lifecycle component named xrouter-api. It registers the router under that name when started and
 * unregisters it when closed; stopping does nothing.
 */
package com.ixlaren.xrouter.launcher;

import com.ixlaren.annotations.Component;
import com.ixlaren.xrouter.component.AbstractLifecycleComponent;

@Component(name = XRouterComponent.COMPONENT_NAME)
public class XRouterComponent extends AbstractLifecycleComponent {

  /**
   * Serves as both the annotation name and the registration key.
   */
  public static final String COMPONENT_NAME = "xrouter-api";

  @Override
  protected void doStart() throws Throwable {
    registerRouter(COMPONENT_NAME);
  }

  @Override
  protected void doStop() throws Throwable {

  }

  @Override
  protected void doClose() throws Throwable {
    unregisterRouter(COMPONENT_NAME);
  }
}
