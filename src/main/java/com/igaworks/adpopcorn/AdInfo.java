/*
 * Holds the display data for one ad: an enabled flag, a count, a label, a description, a link, an
 * image URL and a call-to-action text.
 */
package com.igaworks.adpopcorn;

/**
 * Mutable data holder. Setters store values as given, nulls included, with no checks.
 */
public class AdInfo {
    /**
     * enabled is false until setEnabled is called.
     */
    private boolean enabled;
    /**
     * count and link have setters but no getters, so they can be written but not read back through
     * this class.
     */
    private int count;
    private String label;
    private String description;
    private String link;
    private String imageUrl;
    private String ctaText;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
    
    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }
    
    public String getCtaText() {
        return this.ctaText;
    }
}
