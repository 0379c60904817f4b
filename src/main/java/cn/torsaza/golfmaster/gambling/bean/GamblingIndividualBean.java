/*
 * Holds everything for one individual tournament in a single serializable object. Alongside the
 * tournament it keeps per-player scorecards, settlement statements, the games played, per-hole
 * pars and a share payload. Two extra flags record whether scores still need uploading. The class
 * only stores and returns values, and every list getter hands out the stored ArrayList itself.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class GamblingIndividualBean implements Serializable {

    private static final long serialVersionUID = -4355573335258367939L;

    private TournamentBean tournament;
    private ArrayList<ScorecardsBean> scorecards;
    /**
     * The JSON-style name statements differs from the getter name only in style; both refer to
     * SettlementIndividualBean entries.
     */
    private ArrayList<SettlementIndividualBean> statements;
    private ArrayList<IndividualGamesBean> games;
    /**
     * Per-hole pars as boxed Integers, so an element may be null and unboxing such an element
     * throws.
     */
    private ArrayList<Integer> pars;
    /**
     * Kept as a String while pars are numbers, so any arithmetic with it needs parsing first.
     */
    private String total_par;
    private boolean is_owner;
    /**
     * A primitive int that defaults to 0 when not set.
     */
    private int thru;
    private Share share;
    /**
     * This flag and needUpload use camelCase unlike the other snake_case fields, and both default
     * to false.
     */
    private boolean currentHoleNeedUpload;
    private boolean needUpload;

    public TournamentBean getTournament() {
        return tournament;
    }

    public void setTournament(TournamentBean tournament) {
        this.tournament = tournament;
    }

    public ArrayList<ScorecardsBean> getScorecards() {
        return scorecards;
    }

    public void setScorecards(ArrayList<ScorecardsBean> scorecards) {
        this.scorecards = scorecards;
    }

    public ArrayList<SettlementIndividualBean> getStatements() {
        return statements;
    }

    public void setStatements(ArrayList<SettlementIndividualBean> statements) {
        this.statements = statements;
    }

    public ArrayList<IndividualGamesBean> getGames() {
        return games;
    }

    public void setGames(ArrayList<IndividualGamesBean> games) {
        this.games = games;
    }

    public ArrayList<Integer> getPars() {
        return pars;
    }

    public void setPars(ArrayList<Integer> pars) {
        this.pars = pars;
    }

    public String getTotal_par() {
        return total_par;
    }

    public void setTotal_par(String total_par) {
        this.total_par = total_par;
    }

    /**
     * Named is_owner() instead of the usual isIs_owner(), so tools that find properties by bean
     * naming rules may not match it to the field.
     */
    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public int getThru() {
        return thru;
    }

    public void setThru(int thru) {
        this.thru = thru;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public boolean isCurrentHoleNeedUpload() {
        return currentHoleNeedUpload;
    }

    public void setCurrentHoleNeedUpload(boolean currentHoleNeedUpload) {
        this.currentHoleNeedUpload = currentHoleNeedUpload;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }
}
