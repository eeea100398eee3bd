/*
 * Returns a new, empty, mutable HashMap from String to String on every call.
 */
package com.brimemex.zennorio.client_player.common;

import java.util.HashMap;

public class MapFactory {
   public static HashMap<String,String> newHashMap(){
       return new HashMap<>();
   }
}
