/*
 * Declares an outer class whose only member is a static nested type with ten private String
 * fields, among them content, create_time, user_id and zan_count.
 */
package com.velbelia.readingclub.data.entity.find;

public class ArticleCommentsHotListEntity {
    public static class ArticleCommentsHotEntity{
        private String content;
        private String create_time;
        private String id;
        private String imgs;
        private String inid;
        private String status;
        private String to_comment_id;
        private String user_id;
        private String user_type;
        private String zan_count;
    }
}
