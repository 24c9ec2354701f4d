/*
 * One product review: content, image list, chosen spec name, star and the reviewer.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import java.util.List;

public class CommentEntity {

    private String content;
    /**
     * The stored list itself is returned, not a copy.
     */
    private List<String> meSkuCommentImgs;
    private String specs_values_name;
    /**
     * Text, so it needs parsing before being used as a number, e.g. "4" becomes 4.
     */
    private String star;
    /**
     * Reads null when never set, so name and avatar need a null check on it.
     */
    private UserBean user;

    public String getContent() {
        return content;
    }

    public List<String> getMeSkuCommentImgs() {
        return meSkuCommentImgs;
    }

    public String getSpecs_values_name() {
        return specs_values_name;
    }

    public String getStar() {
        return star;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private String head_url;
        private String nickname;

        public String getHead_url() {
            return head_url;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
