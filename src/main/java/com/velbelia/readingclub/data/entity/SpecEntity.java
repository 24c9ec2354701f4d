/*
 * Holds one spec label as text.
 */
package com.velbelia.readingclub.data.entity;

public class SpecEntity {
    private String spec;

    /**
     * Seeds a fixed label so getSpec is non-null before any setSpec call.
     */
    public SpecEntity() {
        spec = "规格";
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }


}
