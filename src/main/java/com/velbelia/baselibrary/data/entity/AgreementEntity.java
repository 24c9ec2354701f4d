package com.velbelia.baselibrary.data.entity;

/**
 * link_type 2: param is a web address; 3: content is rich text.
 */
public class AgreementEntity {
    private String content;
    private String param;
    private String link_type;

    public String getContent() {
        return content;
    }

    public String getParam() {
        return param;
    }

    public String getLink_type() {
        return link_type;
    }
}
