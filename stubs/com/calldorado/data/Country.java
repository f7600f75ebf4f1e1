// Stand-in for the caller-info service's country (ISO code and dialling prefix).
package com.calldorado.data;

public class Country {
    private final String countryCode;
    private final String prefix;

    public Country(String countryCode, String prefix) {
        this.countryCode = countryCode;
        this.prefix = prefix;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String toString() {
        return countryCode + " +" + prefix;
    }
}
