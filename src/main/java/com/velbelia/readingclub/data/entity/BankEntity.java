/*
 * Bank id and name; the class never assigns either field itself.
 */
package com.velbelia.readingclub.data.entity;

public class BankEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
