/*
 * Reads and writes key-value pairs in the store named wl_hotfix_sdk, opening it on first access
 * and reusing that instance afterwards.
 */
package app.plugin.impl;

import android.content.Context;

import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;

import app.plugin.api.ProtocolService;

//本地存储，保存在wl_hotfix_sdk中
public class StorageHelper implements ProtocolService {

    public StorageProtol storage;

    public void putValue(Context context, String key, Object value) {
        getStorage(context).save(key, value);
    }

    public String getValue(Context context, String key) {
        // Absent keys come back as an empty string, not null.
        return getStorage(context).getString(key, "");
    }

    public final StorageProtol getStorage(Context context) {
        if (storage == null) {
            WLStorageFactory storageFactory = WLStorageFactory.getInstance();
            // Later calls ignore the context they pass, since the cached store is returned.
            storage = storageFactory.getStorageProtocol(context, "wl_hotfix_sdk");
        }
        return storage;
    }
}
