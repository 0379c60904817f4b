package cn.torsaza.golfmaster.scoring;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.testing.ScreenSupport;

/** Test support of the scoring screens: a signed-in user, opening screens, reading views. */
final class Scoring extends ScreenSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private Scoring() {
    }

    /** Starts the screen as its opener does (the intent it built), and lets its first requests answer. */
    public static <T extends Activity> T open(ApiServer api, Class<T> screen, Intent started) {
        // Copies the intent, so setClass never changes the caller's intent, which tests reuse to
        // match results. A null intent starts the screen with an empty one.
        Intent intent = started == null ? new Intent() : new Intent(started);
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits for the requests sent during setup() so the screen shows their answers.
        api.await();
        return activity;
    }

    /**
     * A nine-hole scorecard of group g1 in round t1, as groups/details.json and scorecards.json give it:
     * par 4 holes, player p1 (老王) scored 5 on hole 1 and nothing after, player p2 (老李) nothing yet.
     */
    static String card(String state, boolean creator, String grandUrl) {
        // Nine holes: one full side.
        return card(state, creator, grandUrl, 9);
    }

    /** The same card with only its first holeCount holes. */
    static String card(String state, boolean creator, String grandUrl, int holeCount) {
        StringBuilder holes = new StringBuilder();
        StringBuilder wang = new StringBuilder();
        StringBuilder li = new StringBuilder();
        for (int i = 1; i <= holeCount; i++) {
            // No comma before the first element, so each array stays valid JSON.
            String sep = i == 1 ? "" : ",";
            // Hole numbers are strings. The distance is 300 plus the hole number, e.g. hole 1 is
            // "301码".
            holes.append(sep).append("{\"number\":\"").append(i).append("\",\"par\":4,\"par_str\":\"PAR 4\",\"distance\":\"").append(300 + i).append("码\"}");
            // Only hole 1 has a score (5, bogey). The other holes carry just their number.
            wang.append(sep).append("{\"hole_number\":\"").append(i).append("\"").append(i == 1 ? ",\"score\":5,\"to_par\":\"bogey\"" : "").append("}");
            li.append(sep).append("{\"hole_number\":\"").append(i).append("\"}");
        }
        // grand_url is left out entirely when null, not sent as null. Player p2 has no "out"
        // value.
        return "{\"group_uuid\":\"g1\",\"tournament_state\":\"" + state + "\",\"course_name\":\"观澜湖球会\",\"creator\":\"老王\","
                + "\"playing_at\":\"2018-05-01 08:00\",\"out_par\":\"36\",\"current_hole\":1,\"is_creator\":" + creator + ",\"is_player\":true,"
                + (grandUrl == null ? "" : "\"grand_url\":\"" + grandUrl + "\",")
                + "\"holes\":[" + holes + "],\"onlookers\":[{\"nickname\":\"小张\"},{\"nickname\":\"小赵\"},{\"nickname\":\"小钱\"},{\"nickname\":\"小孙\"}],"
                + "\"players\":[{\"uuid\":\"p1\",\"nickname\":\"老王\",\"scores\":{\"out\":\"5\",\"scores\":[" + wang + "]}},"
                + "{\"uuid\":\"p2\",\"nickname\":\"老李\",\"scores\":{\"scores\":[" + li + "]}}]}";
    }
}
