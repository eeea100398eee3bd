/*
 * Reads an encrypted configuration file from the app's assets, decrypts it and turns it into a map
 * of named parameters. readConfigFileName is the entry point: readFile loads the text, readConfig
 * decrypts and parses it as JSON, and the subclass's readParams builds the map that getParams
 * later returns.
 */
package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.CodecUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.StreamUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigParser implements IProguard {
    private static final String TAG = "ConfigParser";
    private Context mContext;
    private HashMap<String,Param> mParams;

    public ConfigParser(Context ctx){
        mContext=ctx;
    }

    /**
     * The IV is the last 16 characters of the app key, so the key must be at least 16 characters
     * long or substring throws. For a 20-character key, the IV is characters 4 to 19.
     */
    private String decodeFromString(String string){
        String key = OneSDKCore.getInstance().getAppKey();
        int size = key.length();
        String iv = key.substring(size - 16, size);
        return new String(CodecUtil.decrypt(CodecUtil.decode(string), iv));
    }

    /**
     * Null or empty input returns early and leaves mParams as it was, which is still null if no
     * earlier read succeeded.
     */
    private void readConfig(String str) throws JSONException {
        if(TextUtils.isEmpty(str)){
            LogUtil.d(TAG,"preDecode = NUll");
            return;
        }
        LogUtil.d(TAG,"File str: "+str);
        str=decodeFromString(str);
        LogUtil.d(TAG,"File raw: "+str);
        JSONObject jsonObj=new JSONObject(str);
        // A JSONException from the parse or from readParams reaches the caller, and mParams is not
        // replaced.
        mParams=readParams(jsonObj);
    }

    /**
     * An IOException is printed and swallowed, so the method returns null and readConfig then
     * stops at its empty check.
     */
    private String readFile(String fileName){
        String str=null;
        try {
            str= StreamUtil.readString(mContext.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns null until a readConfigFileName call has succeeded.
     */
    public HashMap<String,Param> getParams(){
        return mParams;
    }

    public void readConfigFileName(String fileName) throws JSONException {
        String str=readFile(fileName);
        readConfig(str);
    }

    /**
     * Subclasses choose which JSON keys become parameters and how each Param is built.
     */
    protected abstract HashMap<String,Param> readParams(JSONObject json) throws JSONException;
}
