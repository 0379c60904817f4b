/*
 * A plain holder for a competitor's uuid and name; both stay null until their setters run, and
 * nothing checks what is stored.
 */
package cn.torsaza.golfmaster.match.beans;

public class CompetitorBean {

    private String competitor_uuid;
    private String name;

    public String getCompetitor_uuid() {
        return competitor_uuid;
    }

    public String getName() {
        return name;
    }

    public void setCompetitor_uuid(String competitor_uuid) {
        this.competitor_uuid = competitor_uuid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
