/*
 * Version text, download address and coerce flag, all strings and read-only here.
 */
package com.velbelia.readingclub.data.entity.mine;

public class VersionEntity {

    private String coerce;
    private String url;
    private String version;

    public String getCoerce() {
        return coerce;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
