package com.igaworks.adpopcorn;

/**
 * Two strings, each empty by default rather than null.
 */
public class StringPair {
    private String primary = "";
    private String secondary = "";

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String value) {
        primary = value;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String value) {
        secondary = value;
    }
}
