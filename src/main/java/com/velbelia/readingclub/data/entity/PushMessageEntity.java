/*
 * Pairs a message text with an int type code, and lists the known codes as constants numbered 1 to
 * 15.
 */
package com.velbelia.readingclub.data.entity;

public class PushMessageEntity {

    /**
     * Each constant is a distinct compile-time int, so they can serve as switch case labels
     * against getMeg_type; any value outside 1 to 15 matches none of them.
     */
    public static final int APP_NORMAL_MESSAGE = 1;     //普通消息
    public static final int APP_UPDATE_MESSAGE = 2;     //更新APP
    public static final int APP_ACTION_MESSAGE = 3;     //活动链接
    public static final int APP_TEXT_MESSAGE = 4;       //文字链接
    public static final int APP_BOOK_MESSAGE = 5;       //教材链接
    public static final int APP_COURSE_MESSAGE = 6;     //课程链接
    public static final int APP_PROGRAM_MESSAGE = 7;    //节目
    public static final int APP_SIGN_MESSAGE = 8;       //签到消息
    public static final int APP_ARTICLE_MESSAGE = 9;    //文章链接
    public static final int APP_UNLINE_ACTION_MESSAGE = 10; //内部活动链接
    public static final int APP_MINE_EARN_MESSAGE = 11;     //我的课酬
    public static final int APP_BOOK_COMMENT_MESSAGE = 12;  //参考资料评论
    public static final int APP_COURSE_COMMENT_MESSAGE = 13;    //付费课程评论
    public static final int APP_ARTICLE_COMMENT_MESSAGE = 14;   //文章评论
    public static final int APP_COUPON_MESSAGE = 15;        //优惠券

    private String content;
    /**
     * Reads 0 when never set, which is not one of the listed codes.
     */
    private int meg_type;

    public String getContent() {
        return content;
    }

    public int getMeg_type() {
        return meg_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMeg_type(int meg_type) {
        this.meg_type = meg_type;
    }
}
