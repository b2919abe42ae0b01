/*
 * Guice module that binds eight service interfaces to their implementations, plus two concrete
 * classes, AccessTokenRetriever and AssetsCacheInterceptor, bound to themselves. Every binding is
 * an eager singleton, so each one is built once when the injector is created, not on first use.
 */
package com.ixlaren.oaoperation;

import com.google.inject.AbstractModule;
import com.ixlaren.oaoperation.service.H5AppService;
import com.ixlaren.oaoperation.service.H5AssetsService;
import com.ixlaren.oaoperation.service.OaAccountService;
import com.ixlaren.oaoperation.service.OaCompanyService;
import com.ixlaren.oaoperation.service.OaDepartmentService;
import com.ixlaren.oaoperation.service.OaDictService;
import com.ixlaren.oaoperation.service.OaRoleService;
import com.ixlaren.oaoperation.service.OaUserService;
import com.ixlaren.oaoperation.service.impl.AccessTokenRetriever;
import com.ixlaren.oaoperation.service.impl.AssetsCacheInterceptor;
import com.ixlaren.oaoperation.service.impl.H5AppServiceImpl;
import com.ixlaren.oaoperation.service.impl.H5AssetsServiceImpl;
import com.ixlaren.oaoperation.service.impl.OaAccountServiceImpl;
import com.ixlaren.oaoperation.service.impl.OaCompanyServiceImpl;
import com.ixlaren.oaoperation.service.impl.OaDepartmentServiceImpl;
import com.ixlaren.oaoperation.service.impl.OaDictServiceImpl;
import com.ixlaren.oaoperation.service.impl.OaRoleServiceImpl;
import com.ixlaren.oaoperation.service.impl.OaUserServiceImpl;
import com.ixlaren.settings.Settings;

public class OaAppModule extends AbstractModule{

    /**
     * Kept from construction; configure does not read it.
     */
    private final Settings settings;
    public OaAppModule(Settings settings){
        this.settings = settings;
    }
    @Override
    protected void configure() {

        // With eager singletons, an exception in any of these constructors surfaces when the
        // injector is built and aborts its creation.
        bind(H5AppService.class).to(H5AppServiceImpl.class).asEagerSingleton();
        bind(OaCompanyService.class).to(OaCompanyServiceImpl.class).asEagerSingleton();
        bind(OaAccountService.class).to(OaAccountServiceImpl.class).asEagerSingleton();
        bind(OaUserService.class).to(OaUserServiceImpl.class).asEagerSingleton();
        bind(OaDepartmentService.class).to(OaDepartmentServiceImpl.class).asEagerSingleton();
        bind(OaDictService.class).to(OaDictServiceImpl.class).asEagerSingleton();
        bind(OaRoleService.class).to(OaRoleServiceImpl.class).asEagerSingleton();
        // Binding without to() binds the concrete class to itself, so Guice must be able to
        // construct it directly through an injectable or no-argument constructor.
        bind(AccessTokenRetriever.class).asEagerSingleton();
        bind(H5AssetsService.class).to(H5AssetsServiceImpl.class).asEagerSingleton();
        bind(AssetsCacheInterceptor.class).asEagerSingleton();
    }
}
