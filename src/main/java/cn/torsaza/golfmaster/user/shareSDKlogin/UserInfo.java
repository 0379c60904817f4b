/*
 * Plain holder of a third-party account's name, icon, note and gender. Unlike the beans package
 * classes it is not Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package cn.torsaza.golfmaster.user.shareSDKlogin;

/**
 * 第三方账号的用户资料（绑定手机号页使用）
 */
public class UserInfo {

    public enum Gender {MALE, FEMALE}

    private String userName;
    private String userIcon;
    private String userNote;
    /**
     * Stays null until set, because Gender has no value for an unspecified gender.
     */
    private Gender userGender;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public Gender getUserGender() {
        return userGender;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }
}
