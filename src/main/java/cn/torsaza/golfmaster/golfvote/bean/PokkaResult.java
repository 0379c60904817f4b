/*
 * Carries the outcome of one POKKA vote: the votes left, the vote state, the tally, and two uuid
 * strings. Each getter and setter pair reads or writes one field with no checks or conversion, so
 * values come back exactly as they were set. The int fields read as 0 and the strings as null
 * until a setter runs.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import java.io.Serializable;

public class PokkaResult implements Serializable {
    private static final long serialVersionUID = -1954226643532285887L;
    private int surplus_votes;//投票剩余次数
    private int vote_state;//投票状态

    public int getSurplus_votes() {
        return surplus_votes;
    }

    public void setSurplus_votes(int surplus_votes) {
        this.surplus_votes = surplus_votes;
    }

    public int getVote_state() {
        return vote_state;
    }

    public void setVote_state(int vote_state) {
        this.vote_state = vote_state;
    }

    private int vote_count;//投票数量
    /**
     * Plain strings with no format check; an empty or malformed value is stored as given.
     */
    private String beauty_uuid;
    private String pokka_uuid;

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public String getBeauty_uuid() {
        return beauty_uuid;
    }

    public void setBeauty_uuid(String beauty_uuid) {
        this.beauty_uuid = beauty_uuid;
    }

    public String getPokka_uuid() {
        return pokka_uuid;
    }

    public void setPokka_uuid(String pokka_uuid) {
        this.pokka_uuid = pokka_uuid;
    }

}
