package com.syvodex.mysn;

/**
 * One entry of the country picker: a display name and its dialling code.
 */
public class CountryItem {

    private String country;
    private String code;

    public CountryItem(String country, String code) {
        this.country = country;
        this.code = code;
    }

    public String getCountry() {
        return country;
    }
}
