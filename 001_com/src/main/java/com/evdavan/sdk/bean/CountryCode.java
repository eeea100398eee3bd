/*
 * Holds three strings, country, code and countryId, that Gson maps to JSON keys of the same names;
 * nothing here validates or formats them.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: CountryCode. */
public class CountryCode {
    @Expose private String country;
    @Expose private String code;
    @Expose private String countryId;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }
}
