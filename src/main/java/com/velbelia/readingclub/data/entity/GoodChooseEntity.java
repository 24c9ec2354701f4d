/*
 * Models one property with a prop_id and prop_name and its list of ChildrenBean values, each with
 * a value_id and value_name.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

public class GoodChooseEntity {

    /**
     * children is null until set and may also be set to an empty list, so callers must check for
     * both.
     */
    private List<ChildrenBean> children;
    private String prop_id;
    private String prop_name;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public String getProp_id() {
        return prop_id;
    }

    public String getProp_name() {
        return prop_name;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    public static class ChildrenBean {

        /**
         * Each value repeats a prop_id; nothing checks that it equals the enclosing entity's
         * prop_id.
         */
        private String prop_id;
        /**
         * value_id and value_name are stored as given, and duplicate values in the list are kept.
         */
        private String value_id;
        private String value_name;

        public String getProp_id() {
            return prop_id;
        }

        public String getValue_id() {
            return value_id;
        }

        public String getValue_name() {
            return value_name;
        }

        public void setProp_id(String prop_id) {
            this.prop_id = prop_id;
        }

        public void setValue_id(String value_id) {
            this.value_id = value_id;
        }

        public void setValue_name(String value_name) {
            this.value_name = value_name;
        }
    }
}
