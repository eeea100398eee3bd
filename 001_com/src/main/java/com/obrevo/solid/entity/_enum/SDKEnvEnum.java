/*
 * Environment markers with no fields. _NULL comes first, at ordinal 0, ahead of the plugin and
 * normal modes.
 */
package com.obrevo.solid.entity._enum;

public enum SDKEnvEnum {
    _NULL,
    /**
     * 插件模式
     */
    IN_PLUGIN_MODE,
    /**
     * SDK 运行环境
     */
    NORMAL_MODE,
    ;
}
