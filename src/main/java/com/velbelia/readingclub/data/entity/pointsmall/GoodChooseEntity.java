/*
 * Describes one selectable option group: a specs_id and title, the ListBean choices in list, and a
 * BaseRViewAdapter reference kept alongside the data. Each ListBean holds a choice's title and
 * value_id plus two flags, Checked and Checkable, which change only through their setters; nothing
 * here links the flags to each other or to the adapter.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import com.velbelia.baselibrary.ui.BaseRViewAdapter;

import java.util.List;

public class GoodChooseEntity {
    private BaseRViewAdapter adapter;
    private String specs_id;
    private String title;
    private List<ListBean> list;

    public BaseRViewAdapter getAdapter() {
        return adapter;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getSpecs_id() {
        return specs_id;
    }

    public String getTitle() {
        return title;
    }

    public void setAdapter(BaseRViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSpecs_id(String specs_id) {
        this.specs_id = specs_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ListBean   {
        private String title;
        private String value_id;
        /**
         * Checked and Checkable are boxed Booleans that start at false, so the getters return
         * false before any set. Passing null to a setter makes the getter return null, and
         * unboxing that value in an if throws NullPointerException.
         */
        private Boolean Checked = false;
        private Boolean Checkable = false;

        public Boolean getCheckable() {
            return Checkable;
        }

        public void setCheckable(Boolean checkable) {
            // The fields are capitalised and the parameters are not, so these assignments need no
            // this. qualifier.
            Checkable = checkable;
        }

        public Boolean getChecked() {
            return Checked;
        }

        public void setChecked(Boolean checked) {
            Checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public String getValue_id() {
            return value_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue_id(String value_id) {
            this.value_id = value_id;
        }
    }
}
