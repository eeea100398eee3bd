/*
 * Holds a user's identity-verification result with chainable setters, keeping sex and citizen type
 * as enums but returning them from the getters as int codes, where 0 means unknown or unidentified
 * and 1 and 2 name the other two values.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * 用户身份认证信息
 */
public class OneSDKIdentification {
    /**
     * The defaults describe an unverified user: both flags false, age 0, sex UNKNOWN and citizen
     * type UNIDENTIFICATION.
     */
    private boolean canIdentification = false;
    private boolean hasIdentification = false;
    private int mAge = 0;
    private Sex mSex = Sex.UNKNOWN;
    private CitizenType mCitizenType = CitizenType.UNIDENTIFICATION;

    public enum Sex {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2);

        private int sex;
        Sex(int sex) { this.sex = sex; }

        public int getSex() { return sex; }
    }

    public enum CitizenType {
        UNIDENTIFICATION(0),
        MAINLAND(1),
        OVERSEAS(2);

        private int type;
        CitizenType(int type) { this.type = type; }

        public int getType() { return type; }
    }

    public boolean canIdentification() {
        return canIdentification;
    }

    public boolean hasIdentification() {
        return hasIdentification;
    }

    public int getAge() { return mAge; }

    /**
     * Returns the enum's code, e.g. OVERSEAS gives 2; it dereferences the field, so a null from
     * setCitizenType would throw NullPointerException here.
     */
    public int getCitizenType() { return mCitizenType.getType(); }

    public int getSex() { return mSex.getSex(); }

    public OneSDKIdentification setAge(int age) {
        this.mAge = age;
        return this;
    }

    /**
     * Needs a non-null value, because getCitizenType calls a method on the stored enum.
     */
    public OneSDKIdentification setCitizenType(CitizenType citizenType) {
        this.mCitizenType = citizenType;
        return this;
    }

    /**
     * Needs a non-null value for the same reason, since getSex calls getSex() on the stored enum.
     */
    public OneSDKIdentification setSex(Sex sex) {
        this.mSex = sex;
        return this;
    }

    public OneSDKIdentification setCanIdentification(boolean canIdentification) {
        this.canIdentification = canIdentification;
        return this;
    }

    public OneSDKIdentification setHasIdentification(boolean hasIdentification) {
        this.hasIdentification = hasIdentification;
        return this;
    }

    @Override
    public String toString() {
        // Prints the enum names, such as MALE, rather than the int codes the getters return.
        return "OneSDKIdentification{" +
                "canIdentification=" + canIdentification +
                ", hasIdentification=" + hasIdentification +
                ", mAge=" + mAge +
                ", mSex=" + mSex +
                ", mCitizenType=" + mCitizenType +
                '}';
    }
}
