/*
 * Describes one share choice as a type code, an int value and a label.
 */
package com.velbelia.readingclub.data.entity;

public class ShareTypeEntity {
    private int shareRes;
    private String shareText;
    private int shareType;

    /**
     * Arguments come as type, shareRes, shareText, which differs from the field order, so callers
     * must pass them in this order.
     */
    public ShareTypeEntity(int type, int shareRes, String shareText) {
        this.shareRes = shareRes;
        this.shareType = type;
        this.shareText = shareText;
    }


    public int getShareRes() {
        return shareRes;
    }

    public String getShareText() {
        return shareText;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareRes(int shareRes) {
        this.shareRes = shareRes;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * setShareTypr is the only setter that writes shareType after construction.
     */
    public void setShareTypr(int shareType) {
        this.shareType = shareType;
    }
}
