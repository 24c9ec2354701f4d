/*
 * Groups a top-level record with three nested parts, ActiveBean, ConfigBean and MainPushBean, plus
 * an int valid_time and a String version. Each nested part is a static class of plain getters and
 * setters. The outer class only holds references to the nested objects, and each stays null until
 * its setter is called, so callers must check before reading through getActive, getConfig or
 * getMain_push. None of these classes validates, converts or copies what it stores, and none
 * implements Serializable.
 */
package com.velbelia.readingclub.data.entity.mine;

public class ActivityBean {

    private ActiveBean active;
    private ConfigBean config;
    private MainPushBean main_push;
    /**
     * A primitive int, so when never set it reads as 0 rather than null, and a caller cannot tell
     * an unset value from an explicit zero.
     */
    private int valid_time;
    /**
     * Kept as text and never parsed or compared here, so any ordering of versions is left to the
     * caller.
     */
    private String version;

    public ActiveBean getActive() {
        return active;
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * The getter and setter keep the field's underscore, so bean introspection sees a property
     * named main_push rather than mainPush.
     */
    public MainPushBean getMain_push() {
        return main_push;
    }

    public int getValid_time() {
        return valid_time;
    }

    public String getVersion() {
        return version;
    }

    public void setActive(ActiveBean active) {
        this.active = active;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setMain_push(MainPushBean main_push) {
        this.main_push = main_push;
    }

    public void setValid_time(int valid_time) {
        this.valid_time = valid_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so it can be created on its own with new ActivityBean.ActiveBean() without an
     * ActivityBean instance. All nineteen fields are Strings, times and flags included. Values
     * such as start_time and end_time therefore come back exactly as stored and must be parsed by
     * the caller before any date comparison.
     */
    public static class ActiveBean {
        private String buy_member;
        private String create_time;
        /**
         * del_flag, jumi_flag and xuqi_flag are Strings, so checks on them are text comparisons,
         * and a null means the value was never set.
         */
        private String del_flag;
        private String end_time;
        private String gift;
        private String id;
        private String img_url;
        private String jumi_flag;
        private String level_1;
        private String manage;
        private String modal;
        private String start_time;
        private String task;
        /**
         * A single String; any structure inside task_params is not parsed here.
         */
        private String task_params;
        private String title;
        private String type;
        private String update_time;
        private String user_card;
        private String xuqi_flag;

        public String getBuy_member() {
            return buy_member;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGift() {
            return gift;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJumi_flag() {
            return jumi_flag;
        }

        public String getLevel_1() {
            return level_1;
        }

        public String getManage() {
            return manage;
        }

        public String getModal() {
            return modal;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTask() {
            return task;
        }

        public String getTask_params() {
            return task_params;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_card() {
            return user_card;
        }

        public String getXuqi_flag() {
            return xuqi_flag;
        }

        public void setBuy_member(String buy_member) {
            this.buy_member = buy_member;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setJumi_flag(String jumi_flag) {
            this.jumi_flag = jumi_flag;
        }

        public void setLevel_1(String level_1) {
            this.level_1 = level_1;
        }

        public void setManage(String manage) {
            this.manage = manage;
        }

        public void setModal(String modal) {
            this.modal = modal;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public void setTask_params(String task_params) {
            this.task_params = task_params;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_card(String user_card) {
            this.user_card = user_card;
        }

        public void setXuqi_flag(String xuqi_flag) {
            this.xuqi_flag = xuqi_flag;
        }
    }

    /**
     * Two int settings that both read 0 when never set; nothing here limits their range or sign.
     */
    public static class ConfigBean {

        private int fee;
        private int withdraw;

        public int getFee() {
            return fee;
        }

        public int getWithdraw() {
            return withdraw;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setWithdraw(int withdraw) {
            this.withdraw = withdraw;
        }
    }

    /**
     * Also static nested and independent of any outer instance. Every field is a String, including
     * data_id, push_flag and show_type, so nothing here checks or converts ids or flag values.
     */
    public static class MainPushBean {

        private String cover;
        private String data_id;
        private String id;
        private String push_flag;
        private String show_type;
        private String type;
        private String url;

        public String getCover() {
            return cover;
        }

        public String getData_id() {
            return data_id;
        }

        public String getId() {
            return id;
        }

        public String getPush_flag() {
            return push_flag;
        }

        public String getShow_type() {
            return show_type;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPush_flag(String push_flag) {
            this.push_flag = push_flag;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
