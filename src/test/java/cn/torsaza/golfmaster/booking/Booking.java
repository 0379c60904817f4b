package cn.torsaza.golfmaster.booking;

import cn.torsaza.golfmaster.testing.ScreenSupport;

/** Test support of the booking screens: the shared one (a signed-in user, opening screens, reading views). */
final class Booking extends ScreenSupport {

    /**
     * No instances; only the static helpers of ScreenSupport are used.
     */
    private Booking() {
    }
}
