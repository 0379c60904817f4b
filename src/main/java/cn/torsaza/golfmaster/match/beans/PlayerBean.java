/*
 * Holds a player's id, name and sex string, and names the two sex values in GENDER.
 */
package cn.torsaza.golfmaster.match.beans;

/**
 * 赛事选手信息
 */
public class PlayerBean {
    private int id;
    private String playerName;
    private String sex;

    public static final String[] GENDER = {
            "male",
            "female"
    };

    /**
     * MALE and FEMALE are read from GENDER when the class loads, which gives "male" and "female".
     */
    public static final String MALE = GENDER[0];
    public static final String FEMALE = GENDER[1];

    public int getId() {
        return id;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getSex() {
        return sex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    /**
     * Any string is accepted; nothing here checks it against MALE or FEMALE.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }
}
