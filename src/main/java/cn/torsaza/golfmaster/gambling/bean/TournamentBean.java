/*
 * Head of a personal tournament. Only name has a setter, so a holder can change the shown name in
 * place; every other field is filled only by reflection or Java deserialisation.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * The head of a personal tournament: name, founder, time and an optional password.
 */
public class TournamentBean implements Serializable {

    private static final long serialVersionUID = -1798267462450108181L;

    private String uuid;
    private String name;
    private String password;
    private String founder;
    private String at;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public String getFounder() {
        return founder;
    }

    public String getAt() {
        return at;
    }
}
