/*
 * Extends InternalJim with the full set of feature modules, which doStart adds before handing over
 * to the base start. A DAO module can be supplied through setDaoModule before start; otherwise a
 * default one built from the settings is used.
 */
package com.ixlaren;

import com.ixlaren.addressBook.AddressBookModule;
import com.ixlaren.circle.CircleModule;
import com.ixlaren.exception.JimException;
import com.ixlaren.gdmail.GDMailModule;
import com.ixlaren.global.GlobalSupportModule;
import com.ixlaren.message.MessageModule;
import com.ixlaren.nlb.NLBModule;
import com.ixlaren.oaoperation.OaAppModule;
import com.ixlaren.resource.ResourceModule;
import com.ixlaren.rtconn.RealTimeConnModule;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.SettingsServiceModule;

/**
 * 所有功能模块的全集
 */
@SuppressWarnings("unchecked")
public class Jim extends InternalJim {

    /**
     * Null unless setDaoModule was called; doStart fills in the default.
     */
    protected DaoModule daoModule;

    /**
     * Constructor
     */
    private Jim() {
        this(JimSettings.Builder.EMPTY_SETTINGS);
    }

    /**
     * Constructor
     * @param settings
     */
    private Jim(Settings settings) {
        super(settings);
    }

    /**
     * 根据settings初始化jim对象,
     * settings初试化之后将不可改变
     * @param settings
     * @return
     */
    public static IJim init(Settings settings) {
        // The constructors are private, so this is the way to create a Jim. It shares the
        // singleton field with InternalJim, so whichever init runs first decides the class.
        if (singleton == null) {
            synchronized (Jim.class) {
                if (singleton == null) {
                    singleton = new Jim(settings);
                }
            }
        }
        return singleton;
    }

    /**
     * 开始启动jim平台,需要开启的服务请覆写此方法,添加模块
     * {@link InternalJim#doStart()}
     * @throws JimException
     */
    @Override
    protected void doStart() throws JimException {
        if (daoModule == null) {
            daoModule=new DefaultDaoModule(settings);
        }
        // All of these are added before super.doStart builds the injector. Whether each is queued
        // or installed as a child injector follows the lifecycle check in addModules.
        addModules(daoModule);//添加dao层
        addModules(new NLBModule(settings));//添加基础功能
        addModules(new SettingsServiceModule(settings));
        addModules(new AddressBookModule(settings));//添加address功能
        addModules(new MessageModule(settings));
        addModules(new ResourceModule(settings));
        addModules(new OaAppModule(settings));
        addModules(new CircleModule(settings));
        addModules(new GlobalSupportModule(settings));
        addModules(new RealTimeConnModule(settings));
        addModules(new GDMailModule());
        super.doStart();
    }

    /**
     * 注入你自己实现的dao模块
     *
     * @param daoModule
     */
    public void setDaoModule(DaoModule daoModule) {
        // Takes effect only if called before doStart.
        this.daoModule = daoModule;
    }
}
