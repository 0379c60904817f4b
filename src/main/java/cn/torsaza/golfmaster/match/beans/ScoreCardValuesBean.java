/*
 * Carries three arrays: pars and strokes as ints, and to-par values as Strings. Nothing checks
 * that their lengths match, and the getters return the arrays themselves, not copies.
 */
package cn.torsaza.golfmaster.match.beans;

public class ScoreCardValuesBean {
    private int[] pars;
    private int[] strokes;
    private String[] toPars;

    public int[] getPars() {
        return pars;
    }

    public int[] getStrokes() {
        return strokes;
    }

    public String[] getToPars() {
        return toPars;
    }

    public void setPars(int[] pars) {
        this.pars = pars;
    }

    public void setStrokes(int[] strokes) {
        this.strokes = strokes;
    }

    public void setToPars(String[] toPars) {
        this.toPars = toPars;
    }
}
