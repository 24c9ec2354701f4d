/*
 * Title of one help entry; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity;

public class HelpEntity {

    private String title;

    public String getTitle() {
        return title;
    }
}
