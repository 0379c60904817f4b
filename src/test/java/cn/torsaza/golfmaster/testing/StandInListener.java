package cn.torsaza.golfmaster.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Registered with Surefire (pom.xml): starts the server stand-in before any test class, and so
 * before any app class, is loaded.
 */
public class StandInListener extends RunListener {

    /**
     * This runs once per test run, before any sandbox loads an app class.
     */
    @Override
    public void testRunStarted(Description description) {
        SharedServer.get();
    }
}
