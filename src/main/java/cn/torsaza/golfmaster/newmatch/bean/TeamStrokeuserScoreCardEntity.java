/*
 * Plain data holder for one player's score card: a name, several score and progress values as
 * text, a start time and hole, a par array and a two-dimensional strokes array.
 */
package cn.torsaza.golfmaster.newmatch.bean;

public class TeamStrokeuserScoreCardEntity {

  private String curr_score;
  private String curr_total;
  private String name;
  /**
   * Both arrays are stored and returned as the same objects, not copies, so changes made through a
   * getter's result alter this card. Nothing checks that par and strokes have matching lengths.
   */
  private int[] par;
  private String round_format;
  private int started_at;
  /**
   * Kept as a String here, while the tee-time classes store started_hole as an int, so values
   * moving between them need conversion.
   */
  private String started_hole;
  private int[][] strokes;
  private String thru;

  public String getCurr_score() {
    return curr_score;
  }

  public String getCurr_total() {
    return curr_total;
  }

  public String getName() {
    return name;
  }

  public int[] getPar() {
    return par;
  }

  public String getRound_format() {
    return round_format;
  }

  public int getStarted_at() {
    return started_at;
  }

  public String getStarted_hole() {
    return started_hole;
  }

  public int[][] getStrokes() {
    return strokes;
  }

  public String getThru() {
    return thru;
  }

  public void setCurr_score(String curr_score) {
    this.curr_score = curr_score;
  }

  public void setCurr_total(String curr_total) {
    this.curr_total = curr_total;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPar(int[] par) {
    this.par = par;
  }

  public void setRound_format(String round_format) {
    this.round_format = round_format;
  }

  public void setStarted_at(int started_at) {
    this.started_at = started_at;
  }

  public void setStarted_hole(String started_hole) {
    this.started_hole = started_hole;
  }

  public void setStrokes(int[][] strokes) {
    this.strokes = strokes;
  }

  public void setThru(String thru) {
    this.thru = thru;
  }
}
