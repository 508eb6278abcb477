// Stand-in for the country picker library's Country (com.mukesh.countrypicker), which no registry serves.
package com.mukesh.countrypicker.models;

public class Country {

    private final String code;
    private final String name;
    private final String dialCode;
    // No flag art is at hand, so this is 0 (no image).
    private final int flag;

    public Country(String code, String name, String dialCode, int flag) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }
}
