/*
 * Six data-less encryption mode constants that differ in which of a method key and an AES key
 * appear, in what listed order, and whether MD5 is included. Callers can tell them apart only by
 * identity, name or ordinal.
 */
package com.obrevo.solid.entity._enum;

/**
 * 加密模式
 */
public enum EncryptModeEnum {
    /**
     * 加密模式.methodKey
     */
    ONLY_METHODKEY,
    /**
     * 加密模式.aesKey
     */
    ONLY_AESKEY,
    /**
     * 加密模式.methodKey.aesKey
     */
    METHODKEY_AESKEY,
    /**
     * 加密模式.methodKey.aesKey.md5
     */
    METHODKEY_AESKEY_MD5,
    /**
     * 加密模式.aesKey.methodKey
     */
    AESKEY_METHODKEY,
    /**
     * 加密模式.aesKey.methodKey.md5
     */
    AESKEY_METHODKEY_MD5,
    ;
}
