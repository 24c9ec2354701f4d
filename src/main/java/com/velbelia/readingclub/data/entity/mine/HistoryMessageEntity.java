/*
 * Holds a list of ListBean entries plus a total kept as a String. Each ListBean pairs an int count
 * and a nickname with one DataBean. The DataBean carries a message's title, content, ids, flags
 * and timestamps, all as Strings. Reading a message goes through getList, then an element's
 * getData, and each step may return null if its setter was never called. None of these types
 * implements Serializable.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class HistoryMessageEntity {


    /**
     * Text, so numeric use needs parsing. It is set separately from list, and nothing keeps it
     * equal to the list's size.
     */
    private String total;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class ListBean {

        /**
         * An int that reads 0 when unset, unlike the String fields beside it.
         */
        private int count;

        /**
         * A single nested object rather than a list; it stays null until setData is called.
         */
        private DataBean data;

        private String nickname;

        public int getCount() {
            return count;
        }

        public DataBean getData() {
            return data;
        }

        public String getNickname() {
            return nickname;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Static nested inside the static ListBean, so it can be created as new
         * HistoryMessageEntity.ListBean.DataBean() with no enclosing instance.
         */
        public static class DataBean {

            private String content;

            private String create_time;

            private String del_flag;

            /**
             * is_send and del_flag are Strings, so tests on them compare text, and a null means
             * unset.
             */
            private String is_send;

            private String message_id;

            private String title;

            private String update_time;

            private String user_id;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDel_flag() {
                return del_flag;
            }

            public String getIs_send() {
                return is_send;
            }

            public String getMessage_id() {
                return message_id;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDel_flag(String del_flag) {
                this.del_flag = del_flag;
            }

            public void setIs_send(String is_send) {
                this.is_send = is_send;
            }

            public void setMessage_id(String message_id) {
                this.message_id = message_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
