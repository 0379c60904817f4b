/*
 * Mutable holder for one player's profile: a numeric id, name and sex as ints, and String fields
 * for contact details, identification, best score, handicap, avatar, birthday, club and gender.
 * Callers fill it either through the multi-argument constructor or field by field through the
 * setters, and read it back through matching getters. No field is checked or converted on the way
 * in or out.
 */
package cn.torsaza.golfmaster.match.beans;

public class PlayerInformationBean {

    private int playerid;
    private int name;
    private int sex;
    /**
     * Kept separately from the int sex; the two are set independently and nothing keeps them in
     * step.
     */
    private String gender;
    private String birthday;
    private String club;
    private String identification;
    private String address;
    private String phone;
    private String email;
    private String bestScore;
    private String handicap;
    private String avatar;

    /**
     * Leaves every int field at 0 and every String field at null until a setter runs.
     */
    public PlayerInformationBean() {
    }

    /**
     * Copies ten arguments into fields in an order that differs from the field declarations, so
     * phone comes fourth here; birthday, club and gender are not parameters and stay null.
     */
    public PlayerInformationBean(int playerid, int name, int sex, String phone, String identification, String address, String email, String bestScore, String handicap, String avatar, String token) {
        this.playerid = playerid;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.identification = identification;
        this.address = address;
        this.email = email;
        this.bestScore = bestScore;
        this.handicap = handicap;
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBestScore() {
        return bestScore;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getClub() {
        return club;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHandicap() {
        return handicap;
    }

    public String getIdentification() {
        return identification;
    }

    public int getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlayerid() {
        return playerid;
    }

    public int getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBestScore(String bestScore) {
        this.bestScore = bestScore;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlayerid(int playerid) {
        this.playerid = playerid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
