/*
 * Plain mutable holder for five text fields describing one growth mission entry: the mission, a
 * medal name and logo, and a nickname with its head_url. No field has a default, and the setters
 * accept any value, including null, without checks.
 */
package com.velbelia.readingclub.data.entity.growth;

public class GrowthMissionEntity {

    private String head_url;
    private String logo;
    private String medal_name;
    private String mission;
    private String nickname;

    public String getHead_url() {
        return head_url;
    }

    public String getLogo() {
        return logo;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public String getMission() {
        return mission;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
