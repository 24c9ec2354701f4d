/*
 * Image address of one sign-in banner; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity;

public class SignBannerEntity {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
