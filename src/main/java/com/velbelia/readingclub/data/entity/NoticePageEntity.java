/*
 * Carries one page of MessageEntity items through the PageEntity base and adds a separate block of
 * unread counts; read_data stays null until setRead_data is called, so callers must check it
 * before reading any count.
 */
package com.velbelia.readingclub.data.entity;

import com.velbelia.baselibrary.data.entity.PageEntity;

public class NoticePageEntity
        extends PageEntity<MessageEntity> {

    private ReadDataBean read_data;

    public ReadDataBean getRead_data() {
        return read_data;
    }

    public void setRead_data(ReadDataBean read_data) {
        this.read_data = read_data;
    }

    public static class ReadDataBean {

        /**
         * Each count is a plain int that reads 0 until set; nothing here computes all_no_readnum
         * from the other two counts or checks it against them.
         */
        private int all_no_readnum;
        private int no_readnum1;
        private int no_readnum2;

        public int getAll_no_readnum() {
            return all_no_readnum;
        }

        public int getNo_readnum1() {
            return no_readnum1;
        }

        public int getNo_readnum2() {
            return no_readnum2;
        }

        public void setAll_no_readnum(int all_no_readnum) {
            this.all_no_readnum = all_no_readnum;
        }

        public void setNo_readnum1(int no_readnum1) {
            this.no_readnum1 = no_readnum1;
        }

        public void setNo_readnum2(int no_readnum2) {
            this.no_readnum2 = no_readnum2;
        }
    }
}
