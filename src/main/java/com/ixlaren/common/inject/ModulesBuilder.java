/*
 * Gathers Guice modules in order and builds an injector from them, either a root injector or a
 * child of an existing one.
 */
package com.ixlaren.common.inject;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收集module并一次性创建injector。加入SpawnModules时,它带出的module(递归)紧跟其后加入
 */
public class ModulesBuilder implements Iterable<Module> {

    private final List<Module> modules = new ArrayList<Module>();

    public ModulesBuilder add(Module... newModules) {
        if (newModules != null) {
            for (Module module : newModules) {
                add(module);
            }
        }
        return this;
    }

    public ModulesBuilder add(Iterable<? extends Module> newModules) {
        if (newModules != null) {
            for (Module module : newModules) {
                add(module);
            }
        }
        return this;
    }

    /**
     * Null modules are skipped. A module is stored before its spawned modules, which are added
     * recursively depth-first. If A spawns B and C, and B spawns D, the order is A, B, D, C.
     */
    private void add(Module module) {
        if (module == null) {
            return;
        }
        modules.add(module);
        if (module instanceof SpawnModules) {
            add(((SpawnModules) module).spawnModules());
        }
    }

    /**
     * 是否已有该类(或其子类)的module
     */
    public boolean contains(Class<? extends Module> moduleClass) {
        for (Module module : modules) {
            // The check uses isInstance, so a subclass of the given class also counts as
            // contained.
            if (moduleClass.isInstance(module)) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return modules.size();
    }

    @Override
    public Iterator<Module> iterator() {
        return modules.iterator();
    }

    /**
     * Every module gathered so far is passed in insertion order. Modules added after this call do
     * not affect the returned injector.
     */
    public Injector createInjector() {
        return Guice.createInjector(modules);
    }

    public Injector createChildInjector(Injector injector) {
        return injector.createChildInjector(modules);
    }
}
