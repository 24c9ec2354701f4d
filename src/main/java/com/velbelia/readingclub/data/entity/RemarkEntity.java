/*
 * One remark text; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity;

public class RemarkEntity {

    private String remark;

    public String getRemark() {
        return remark;
    }
}
