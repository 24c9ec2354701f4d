/*
 * Holds three Strings: a head image URL, an invitation code and a nickname. They are set and read
 * through plain accessors, with no validation, and any field never set stays null.
 */
package com.velbelia.readingclub.data.entity.sign;

public class UpLevelEntity {

    private String head_url;
    private String invitation_code;
    private String nickname;

    public String getHead_url() {
        return head_url;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
