/*
 * A module that brings further modules with it when it is added to ModulesBuilder.
 */
package com.ixlaren.common.inject;

import com.google.inject.Module;

/**
 * 一个module可以带出其它module,和它一起加入injector
 */
public interface SpawnModules {

    Iterable<? extends Module> spawnModules();
}
