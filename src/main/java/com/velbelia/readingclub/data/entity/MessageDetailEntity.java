/*
 * Body text of one message; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity;

public class MessageDetailEntity {

    private String content;

    public String getContent() {
        return content;
    }
}
