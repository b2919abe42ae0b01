/*
 * Resolves a device identifier by walking an ordered list of lookup functions ("killers")
 * registered under a tag, and persists an identifier by walking a matching list of store functions
 * ("healers"). kill and heal each start a chain at index 0. Each step either returns its own
 * result or hands control to the next step through the chain object. For the "mac" tag, lookup
 * tries the in-memory field, two preference keys and two disk files, then generates a value. kill
 * never calls heal, so a found value is stored only if a caller passes it to heal.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache

import android.Manifest
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.ixlaren.common.util.MD5Util
import com.ixlaren.memobile.utils.PermissionUtils
import com.ixlaren.memobile.utils.device.UtdUtils
import com.ixlaren.memobile.utils.file.FileUtils
import com.ixlaren.memobile.utils.log.VLogger
import com.ixlaren.memobile.utils.sp.SPUtils
import com.ixlaren.mmbusinesslogiclayer.PathManager
import java.io.File

object KillerAndHealer {

    /**
     * Set only by the last "mac" healer; while it is null, the first killer defers to the next
     * one.
     */
    private var mDeviceId : String? = null

    /**
     * Keyed by tag; list order is the order the chain tries entries. The generic types are erased
     * by casts, so each tag's lists must agree on one value type.
     */
    private val mTagKillers: HashMap<String, MutableList<Function2<Context, KillerChain<*>, *>>> = hashMapOf()
    private val mTagHealers: HashMap<String, MutableList<Function3<Context, *, HealerChain<*>, Unit>>> = hashMapOf()

    init {
        //MM设备码唯一的TAG名
        val KILLER_HEALER_TAG_MAC = "mac"
        //MM设备码的所有Killers
        val macKillers = mutableListOf<Function2<Context, KillerChain<String>, String>>()
        // The cast stores the same list object, so killers added below still appear in the map.
        mTagKillers[KILLER_HEALER_TAG_MAC] = (macKillers as Any) as MutableList<Function2<Context, KillerChain<*>, *>>


        macKillers.add { c, killers ->
            mDeviceId ?: killers.nextKiller(c)
        }
        macKillers.add { c, killers ->
            val origin = SPUtils.getString(c, "mac", null)

            if (origin == null) {
                killers.nextKiller(c)
            } else {
                origin
            }
        }

        // No healer in this object writes the "uuid" key, so this value is only ever read here.
        macKillers.add { c, killers ->
            val origin = SPUtils.getString(c, "uuid", null)

            if (origin == null) {
                killers.nextKiller(c)
            } else {
                origin
            }
        }
        // Lookup checks the PathManager root before the app root; the healers write them in the
        // reverse order.
        macKillers.add { c, killers ->
            val origin = readDiskDeviceId(c, PathManager.get().getRootDir())
            if (origin == null) {
                killers.nextKiller(c)
            } else {
                origin
            }
        }
        macKillers.add { c, killers ->
            val origin = readDiskDeviceId(c, FileUtils.getRootDir(c).absolutePath)
            if (origin == null) {
                killers.nextKiller(c)
            } else {
                origin
            }
        }

        // This killer never calls nextKiller, so every "mac" lookup ends here at the latest.
        macKillers.add { c,_->
            val origin = UtdUtils.getDeviceIdForApp(c)
            MD5Util.MD5(origin,origin)

        }

        //MM设备码的所有Healers
        val macHealers = mutableListOf<Function3<Context, String, HealerChain<String>, Unit>>()
        mTagHealers[KILLER_HEALER_TAG_MAC] = (macHealers as Any) as MutableList<Function3<Context, *, HealerChain<*>, Unit>>

        macHealers.add { c, result, healer ->
            writeDiskDeviceId(c, FileUtils.getRootDir(c).absolutePath, result)
            healer.nextHealer(c,result)
        }
        macHealers.add { c, result, healer ->
            writeDiskDeviceId(c, PathManager.get().getRootDir(), result)
            healer.nextHealer(c,result)
        }
        macHealers.add { c, result, healer ->
            SPUtils.putString(c, "mac",result)
            healer.nextHealer(c,result)
        }
        // Does not call nextHealer, so the chain stops here after caching the value in memory.
        macHealers.add({ _, result, _ -> mDeviceId = result })

    }

    /**
     * Returns null if the directory is not readable, the file is missing, the read text is empty,
     * or reading throws; an error is only logged.
     */
    private fun readDiskDeviceId(c: Context, dir: String): String? {
        if (isPathAvailable(c, dir, true, false)) {
            val file = File(dir, ".miracledeviceid")
            if (file.exists()) {
                try {
                    val result = KillerAndHealerKt.readString(file, 32)
                    if (!TextUtils.isEmpty(result)) {
                        return result
                    }
                } catch (ex: Throwable) {
                    VLogger.e(ex, "ReadDiskDeviceId Error.")
                }

            }
        }
        return null
    }

    /**
     * 是否可访问指定路径
     */
    private fun isPathAvailable(c: Context, path: String, readable: Boolean, writable: Boolean): Boolean {
        // Paths under the parent of the app's cache directory count as accessible with no
        // permission check.
        val cacheDir = c.cacheDir
        if (cacheDir != null && cacheDir.parent != null && path.startsWith(cacheDir.parent)) {
            return true
        }
        // When external storage is not mounted, every path outside the app directory is refused.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val sdcardDir = Environment.getExternalStorageDirectory()
            if (path.startsWith(sdcardDir.absolutePath)) {
                val permissions: Array<String>
                if (readable && writable) {
                    permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else if (readable) {
                    permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    // A check for neither read nor write access always passes.
                    if (!writable) return true
                    permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // The list under key -1 is taken as the permissions not granted; a null or empty
                // list means access is allowed.
                val un = PermissionUtils.getAllPermissionStatus(c, *permissions)[-1]
                un == null || un.size <= 0
            } else {
                true
            }
        } else false
    }

    private fun writeDiskDeviceId(c: Context, path: String, deviceId: String) {
        if (isPathAvailable(c, path, false, true)) {
            val idFile = File(path, ".miracledeviceid")
            // If mkdirs fails, writeText throws and the error is only logged.
            if (idFile.parentFile != null && !idFile.parentFile.exists()) {
                idFile.parentFile.mkdirs()
            }
            try {
                idFile.writeText(deviceId)
            } catch (ex: Throwable) {
                VLogger.e(ex, "WriteDiskDeviceId Error.")
            }

        }
    }

    @Synchronized
    fun <T> kill(tag: String, context: Context): T? {
        // An unknown tag yields null; heal likewise does nothing for an unknown tag.
        val killers = mTagKillers[tag] ?: return null
        // Unchecked cast: T must match the type the tag's killers return, or a ClassCastException
        // surfaces at the caller.
        return KillerChain(tag, killers as List<Function2<Context, KillerChain<T>, T>>, 0).nextKiller(context)
    }

    @Synchronized
    fun <T> heal(tag: String, context: Context, pill: T) {
        val healers = mTagHealers[tag] ?: return
        HealerChain(tag, healers as List<Function3<Context, T, HealerChain<T>, Unit>>, 0).nextHealer(context, pill)
    }

    @Synchronized
    fun <T> addKiller(tag: String, killer: Function2<Context, KillerChain<T>, T>) {
        // New killers are appended, so for "mac" they run after the generating killer and are
        // never reached.
        var killers = mTagKillers[tag]
        if (killers == null) {
            killers = mutableListOf()
            mTagKillers[tag] = killers
        }
        killers.add(killer as Function2<Context, KillerChain<*>, *>)
    }

    @Synchronized
    fun <T> addHealer(tag: String, healer: Function3<Context, T, HealerChain<T>, Unit>) {
        var healers = mTagHealers[tag]
        if (healers == null) {
            healers = mutableListOf()
            mTagHealers[tag] = healers
        }
        healers.add(healer as Function3<Context, *, HealerChain<*>, Unit>)
    }
}
