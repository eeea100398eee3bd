/*
 * Parses a channel config asset whose top level maps section names to flat objects. Subclasses
 * name the asset; read loads it through ConfigParser and turns a missing result into an exception.
 * readParams records each section separately for getSection and also returns all entries merged
 * into one map.
 */
package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.param.Param;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a channel's config asset: a JSON object with the sections "init", "login" and "pay",
 * each a flat object of values.
 */
public abstract class ConfigReader extends ConfigParser {
    /**
     * Filled by readParams; stays empty until read has loaded the asset.
     */
    private final HashMap<String, HashMap<String, Param>> mSections = new HashMap<>();

    public ConfigReader(Context ctx) {
        super(ctx);
    }

    /** The asset file of the channel's config. */
    protected abstract String getConfigFileName();

    public void read() throws JSONException {
        readConfigFileName(getConfigFileName());
        // getParams comes from ConfigParser; a null result is reported as a JSONException naming
        // the asset, which ends OneSDKCore.init with a failure.
        if (getParams() == null) {
            throw new JSONException("config " + getConfigFileName() + " not readable");
        }
    }

    public HashMap<String, Param> getSection(String name) {
        HashMap<String, Param> section = mSections.get(name);
        // A missing section gives a new empty map rather than null, so callers can look keys up
        // without null checks; writes to that map are not kept.
        return section == null ? new HashMap<String, Param>() : section;
    }

    @Override
    protected HashMap<String, Param> readParams(JSONObject json) throws JSONException {
        HashMap<String, Param> all = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String name = keys.next();
            // getJSONObject throws when a top-level value is not an object, so every section must
            // be an object.
            JSONObject sectionJson = json.getJSONObject(name);
            HashMap<String, Param> section = new HashMap<>();
            for (Iterator<String> it = sectionJson.keys(); it.hasNext(); ) {
                String key = it.next();
                section.put(key, new Param(sectionJson.get(key)));
            }
            mSections.put(name, section);
            // When two sections share a key, the section met later in iteration wins in the merged
            // map, while getSection still returns each section's own value.
            all.putAll(section);
        }
        return all;
    }
}
