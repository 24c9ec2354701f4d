package com.tencent.android.tpush;

/**
 * Stand-in for XG push's notification (an outside service, not served by any registry): the
 * title, the content (the app sends JSON there) and the notification id.
 */
public class XGNotifaction {

    private final String title;
    private final String content;
    private final int notifyId;

    public XGNotifaction(String title, String content, int notifyId) {
        this.title = title;
        this.content = content;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "XGNotifaction [notifyId=" + notifyId + ", title=" + title + ", content=" + content + "]";
    }
}
