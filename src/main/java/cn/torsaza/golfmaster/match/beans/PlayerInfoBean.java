package cn.torsaza.golfmaster.match.beans;

public class PlayerInfoBean {                   // 用于选手详情信息的显示

    private String name;
    private String nationality;
    private String club;
    /**
     * Handicap and best score are kept as text, exactly as received, not parsed as numbers.
     */
    private String handicap;
    private String bestScore;
    private String passid;
    /**
     * Stays 0 when not provided.
     */
    private int playAge;


    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the nationality
     */
    public String getNationality() {
        return nationality;
    }

    /**
     * @return the club
     */
    public String getClub() {
        return club;
    }

    /**
     * @return the handicap
     */
    public String getHandicap() {
        return handicap;
    }

    /**
     * @return the bestScore
     */
    public String getBestScore() {
        return bestScore;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param nationality the nationality to set
     */
    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * @param club the club to set
     */
    public void setClub(String club) {
        this.club = club;
    }

    /**
     * @param handicap the handicap to set
     */
    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    /**
     * @param bestScore the bestScore to set
     */
    public void setBestScore(String bestScore) {
        this.bestScore = bestScore;
    }

    /**
     * @return the passid
     */
    public String getPassid() {
        return passid;
    }

    /**
     * @param passid the passid to set
     */
    public void setPassid(String passid) {
        this.passid = passid;
    }

    public int getPlayAge() {
        return playAge;
    }

    public void setPlayAge(int playAge) {
        this.playAge = playAge;
    }

}
