/*
 * Content text of one gift package; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity.mine;

public class MyGiftPackageDetailEntiy {

    private String content;

    public String getContent() {
        return content;
    }
}
