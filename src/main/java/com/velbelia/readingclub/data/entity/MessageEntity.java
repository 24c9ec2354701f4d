/*
 * One page of messages: each ListBean pairs a create_time and status with a nested MessageBean
 * holding id, title and content. total_pages tells how many pages there are.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

/**
 * total_pages is text here, unlike PageEntity's int.
 */
public class MessageEntity {

    private List<ListBean> list;
    /**
     * Must be parsed before comparing with a page number, e.g. "3" becomes 3; a null value cannot
     * be parsed.
     */
    private String total_pages;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    /**
     * The getters return the stored objects themselves, so a change made through them alters this
     * page.
     */
    public static class ListBean {

        private String create_time;
        private MessageBean message;
        private String status;

        public String getCreate_time() {
            return create_time;
        }

        public MessageBean getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Null when the entry came without a message, so getMessage() callers reach content only
         * after a null check.
         */
        public static class MessageBean {

            private String content;
            private String message_id;
            private String title;

            public String getContent() {
                return content;
            }

            public String getMessage_id() {
                return message_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
