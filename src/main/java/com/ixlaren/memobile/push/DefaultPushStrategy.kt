/*
 * Picks a push implementation for the current device. Each PushCreatorConfig entry whose filter
 * accepts the lowercased manufacturer contributes a creator, and the creators are ordered by
 * priority. Each creator in turn is offered a name-to-PushObj map built from a JSON list parsed in
 * place. The first creator that returns a non-null IPush wins; if none does, an exception is
 * thrown.
 */
package com.ixlaren.memobile.push

import android.content.Context
import android.os.Build
import com.google.gson.reflect.TypeToken
import com.ixlaren.common.util.GsonUtils
import com.ixlaren.memobile.push.bean.NamedPushConfig
import com.ixlaren.memobile.push.bean.PushObj

/**
 * @desc 默认的PUSH策略
 *
 **/
class DefaultPushStrategy : PushStrategy {

    override fun createPush(context: Context): IPush {

        val pushCreatorList: MutableList<PushCreator> = mutableListOf()
        // The filters receive the manufacturer in lower case, so any name they compare against
        // must also be lower case.
        val systemType = android.os.Build.MANUFACTURER.toLowerCase()

        for (pConfig in PushCreatorConfig.values()) {
            if (pConfig.filter.invoke(systemType)) {
                pushCreatorList.add(pConfig.creator.invoke())
            }
        }

        // Ascending order, so a creator with priority 1 is tried before one with priority 5.
        val supportPushCreator = pushCreatorList.sortedWith(Comparator { o1, o2 -> o1.priority - o2.priority })

        val version = Build.VERSION.RELEASE

        /**
         * 这里提供的是一份默认的PUSH配置数据
         * */
        val namedPushConfigTypeToken = object : TypeToken<List<NamedPushConfig>>() {}
        val namedPushConfigs = GsonUtils.toClass<List<NamedPushConfig>>(
            "[{\"name\":\"xinge\"," +
                    "\"config\":{\"id\":\"\"," +
                    "\"key\":\"\"," +
                    "\"secret\":\"\"}}," +
                    "{\"name\":\"huawei\"," +
                    "\"config\":{\"id\":\"\"," +
                    "\"key\":\"\"," +
                    "\"secret\":\"\"}}," +
                    "{\"name\":\"xiaomi\"," +
                    "\"config\":{\"id\":\"\"," +
                    "\"key\":\"\"," +
                    "\"secret\":\"\"}}," +
                    "{\"name\":\"meizu\"," +
                    "\"config\":{\"id\":\"\"," +
                    "\"key\":\"\"," +
                    "\"secret\":\"\"}}," +
                    "{\"name\":\"vivo\"," +
                    "\"config\":{\"id\":\"10001\"," +
                    "\"key\":\"demo-vivo-key\"," +
                    "\"secret\":\"demo-vivo-secret\"}}," +
                    "{\"name\":\"oppo\"," +
                    "\"config\":{\"id\":\"20001\"," +
                    "\"key\":\"demo-oppo-key\"," +
                    "\"secret\":\"demo-oppo-secret\"}}]",
            namedPushConfigTypeToken.type
        )

        // Keyed by each entry's name; if two entries shared a name, the later one would replace
        // the earlier.
        val pushConfig = hashMapOf<String, PushObj>()
        namedPushConfigs.forEach {
            val name = it.name
            val config = it.config
            pushConfig.put(name, config)
        }

        for (creator in supportPushCreator) {

            // Each creator gets the whole map plus the keys its own config declares, and may
            // return null to pass control to the next creator.
            val push = creator.createPush(pushConfig, creator.pushCreatorConfig.supportPushKeys, version, context)

            if (null != push) {

                return push
            }
        }
        // Reached when no filter matched or when every matching creator returned null.
        throw  UnsupportedOperationException("找不到对应设备的PUSH策略！")
    }

}
