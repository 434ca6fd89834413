package com.igaworks.adpopcorn;

/**
 * The primary value lives in the field named secondary. The accessors pair up by method name.
 */
public class StringPair {
    private String secondary = "";
    private String primary = "";

    public String getPrimary() {
        return secondary;
    }

    public void setPrimary(String value) {
        secondary = value;
    }

    public String getSecondary() {
        return primary;
    }

    public void setSecondary(String value) {
        primary = value;
    }
}
