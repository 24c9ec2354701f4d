package com.velbelia.readingclub.data.entity;

/**
 * One phone number of a phone contact, built from the contacts cursor, not from a reply. Sorted
 * by sortKey so that contacts of one initial stand together ("#" sorts before the letters).
 */
public class ConstantInfoEntity implements Comparable<ConstantInfoEntity> {

    private int contactId;
    private String name;
    private String number;
    private boolean select;
    private String sortKey;

    public ConstantInfoEntity(int contactId, String name, String number, String sortKey) {
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(ConstantInfoEntity other) {
        return sortKey.compareTo(other.sortKey);
    }
}
