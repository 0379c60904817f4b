/*
 * Callback receiving the full password string once entry completes.
 */
package cn.torsaza.golfmaster.scoring.listener;

public interface PasswordBottomLineListener {

    void finish(String password);

}
