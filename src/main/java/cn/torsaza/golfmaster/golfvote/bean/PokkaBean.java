/*
 * Wraps the single PokkaResult of a POKKA vote response in one field with a getter and setter;
 * both classes implement Serializable.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import java.io.Serializable;

/**
 * Pokka投票数据
 */
public class PokkaBean implements Serializable {
    private static final long serialVersionUID = -2767996217544276271L;

    private PokkaResult pokka;
    public PokkaResult getPokka() {
        return pokka;
    }
    public void setPokka(PokkaResult pokka) {
        this.pokka = pokka;
    }
}
