/*
 * Title and content of one rich text page; the class never assigns them itself.
 */
package com.velbelia.readingclub.data.entity;

public class RichTextEntity {

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
