/*
 * Base class for named storages. It runs the subclass's setup at most once per instance. Later
 * init calls only log a warning.
 */
package app.storage

import android.content.Context
import com.obrevo.storage.StorageProtol
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

/**
 * 普通存储类抽象类
 */
abstract class AbstractStorage constructor(name: String) : StorageProtol {
    protected var logTag = WLCGTAGUtils.buildStorageLogTAG("")
    protected var storageName = name

    @Volatile
    private var initialized = false

    override fun init(context: Context) {
        if (!initialized) {
            // Double-checked locking. The lock is the concrete class object, so all instances of
            // one storage class share it. The flag is set before setup runs, so a setup that
            // throws is not retried by a later init.
            synchronized(this.javaClass) {
                if (!initialized) {
                    initialized = true
                    WLLog.d(logTag, "$storageName init")
                    setup(context)
                }
            }
        } else {
            WLLog.w(logTag, "$storageName has initialed")
        }
    }

    /**
     * 具体类实现
     */
    abstract fun setup(context: Context)
}
