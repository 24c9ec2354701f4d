package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb (an outside service, not served by any registry): the
 * account a platform authorized; empty until an authorization completes.
 */
public class PlatformDb {

    private String userId = "";
    private String userName = "";

    void setAccount(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void removeAccount() {
        userId = "";
        userName = "";
    }
}
