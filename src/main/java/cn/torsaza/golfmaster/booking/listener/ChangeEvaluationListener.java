/*
 * Callback that receives a new evaluation score as a double.
 */
package cn.torsaza.golfmaster.booking.listener;

public interface ChangeEvaluationListener {
    void changeEvaluateion(double evaluation);
}
