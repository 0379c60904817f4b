/*
 * Holds eight rating scores of a course, each starting at 0.0. Every setter ignores null, so a
 * score missing from the input keeps its earlier value rather than becoming null.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class ScoresBean implements Serializable {

    private static final long serialVersionUID = -7554452039822386724L;

    public Double getGreen() {
        return green;
    }

    public void setGreen(Double green) {
        // Skipping null keeps the current score, 0.0 if none was set before.
        if (green == null) {
            return;
        }
        this.green = green;
    }

    public Double getFairway() {
        return fairway;
    }

    public void setFairway(Double fairway) {
        if (fairway == null) {
            return;
        }
        this.fairway = fairway;
    }

    public Double getEnvironment() {
        return environment;
    }

    public void setEnvironment(Double environment) {
        if (environment == null) {
            return;
        }
        this.environment = environment;
    }

    public Double getView() {
        return view;
    }

    public void setView(Double view) {
        if (view == null) {
            return;
        }
        this.view = view;
    }

    public Double getCaddie() {
        return caddie;
    }

    public void setCaddie(Double caddie) {
        if (caddie == null) {
            return;
        }
        this.caddie = caddie;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        if (cost == null) {
            return;
        }
        this.cost = cost;
    }

    public Double getCatering() {
        return catering;
    }

    public void setCatering(Double catering) {
        if (catering == null) {
            return;
        }
        this.catering = catering;
    }

    public Double getClub() {
        return club;
    }

    public void setClub(Double club) {
        if (club == null) {
            return;
        }
        this.club = club;
    }

    /**
     * Starting values of 0.0 mean an unrated field reads as zero, not null.
     */
    private Double green = 0.0, fairway = 0.0, environment = 0.0, caddie = 0.0;
    private Double view = 0.0, cost = 0.0, club = 0.0, catering = 0.0;
}
