/*
 * Prefixes log tags with "WLCG"; buildLogTAG("X") gives "WLCG[X]".
 */
package com.eldanex.storage;

public class TAGUtils {
    public static final String TAG = "WLCG";
    public static final String buildLogTAG(String tag){
        return TAG + "["+ tag +"]";
    }
}
