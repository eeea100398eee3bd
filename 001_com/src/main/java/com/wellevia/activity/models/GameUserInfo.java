/*
 * Collects a player's account, server and role facts as named string fields through the Builder,
 * then freezes them into a read-only map that toMap hands out. Builder setters skip null values,
 * so an unset field never shows up as a key. Fields keep the order in which they were first set.
 * The extend map is stored as one JSON string, not as nested fields.
 */
package com.wellevia.activity.models;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The player as the activity pages and API see him: account, server and role. Unset fields are left out. */
public class GameUserInfo {
    private final Map<String, String> fields;

    private GameUserInfo(Map<String, String> fields) {
        // The fields are copied into a new LinkedHashMap and wrapped as unmodifiable. Later
        // changes to the Builder do not reach this instance, and callers of toMap cannot change
        // it.
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    /** The set fields by name (appId, uid, token, serviceId, roleId, ..., extend as JSON). */
    public Map<String, String> toMap() {
        return fields;
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        private Builder put(String key, String value) {
            // A null value is skipped, not stored, so it does not clear an earlier value:
            // setUid("7") followed by setUid(null) still leaves uid as "7".
            if (value != null) {
                fields.put(key, value);
            }
            return this;
        }

        public Builder setAppId(String appId) { return put("appId", appId); }
        public Builder setUid(String uid) { return put("uid", uid); }
        public Builder setToken(String token) { return put("token", token); }
        public Builder setServiceId(String serviceId) { return put("serviceId", serviceId); }
        public Builder setServiceName(String serviceName) { return put("serviceName", serviceName); }
        public Builder setRoleId(String roleId) { return put("roleId", roleId); }
        public Builder setRoleName(String roleName) { return put("roleName", roleName); }
        public Builder setRoleLevel(String roleLevel) { return put("roleLevel", roleLevel); }
        public Builder setRoleVip(String roleVip) { return put("roleVip", roleVip); }
        public Builder setGender(String gender) { return put("gender", gender); }
        public Builder setOccupation(String occupation) { return put("occupation", occupation); }
        public Builder setUserCharge(String userCharge) { return put("userCharge", userCharge); }
        public Builder setOfflineDuration(String offlineDuration) { return put("offlineDuration", offlineDuration); }
        public Builder setSect(String sect) { return put("sect", sect); }
        public Builder setAvatar(String avatar) { return put("avatar", avatar); }

        public Builder setExtendMap(Map<String, String> extendMap) {
            // Gson writes the map as one JSON object string, e.g. {"a":"1"}. A null map leaves
            // extend unset.
            return put("extend", extendMap == null ? null : new Gson().toJson(extendMap));
        }

        public GameUserInfo build() {
            // Each build copies the current fields, so the same Builder can keep changing
            // afterwards without touching instances already built.
            return new GameUserInfo(fields);
        }
    }
}
