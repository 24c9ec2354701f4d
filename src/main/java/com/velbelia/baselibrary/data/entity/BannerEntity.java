package com.velbelia.baselibrary.data.entity;

/**
 * show_type: 1 none, 2 web address in param, 3 rich text in content, 4/5/8 in-app targets.
 */
public class BannerEntity {
    private String img_url;
    private int show_type;
    private String param;
    private String content;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getParam() {
        return param;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
