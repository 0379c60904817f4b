/*
 * Mutable entry-form holder: every field has a getter and setter, so it can be filled field by
 * field.
 */
package cn.torsaza.golfmaster.models.pojo;

/**
 * 赛事报名表
 */
public class EntryFormsBean {

    private String name;
    /**
     * 1 男，2 女
     */
    private int gender;
    /**
     * Birthday, email, phone and handicap are plain strings with no format checks here.
     */
    private String birthday;
    private String email;
    private String phone;
    private String countryUuid;
    private String handicap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Accepts any int; an unset gender stays 0, which is neither value in the comment above.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryUuid() {
        return countryUuid;
    }

    public void setCountryUuid(String countryUuid) {
        this.countryUuid = countryUuid;
    }

    public String getHandicap() {
        return handicap;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }
}
