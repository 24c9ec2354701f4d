/*
 * Address of an uploaded image; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity.mine;

public class ImageUploadEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
