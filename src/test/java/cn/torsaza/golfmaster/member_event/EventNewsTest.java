/*
 * Robolectric tests drive an event's news list, opened from its event_news link. The list request
 * carries the event as tournament_uuid, and clicking the list's last position asks for the next
 * page using the uuid of the last loaded item as a cursor. A second test checks that paging from
 * an empty list sends no cursor.
 */
package cn.torsaza.golfmaster.member_event;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.activity.EventNewsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.member_event.Events.link;
import static cn.torsaza.golfmaster.member_event.Events.openLink;
import static cn.torsaza.golfmaster.member_event.Events.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** An event's news (赛事新闻), opened by the details' "more" link event_news?uuid=... */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventNewsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The news endpoint returns a bare JSON array of items.
     */
    private static final String NEWS = "/v10/tournament/news_reports";

    @Test
    public void theEventsNewsListsAndPagesOnFromItsLastItem() {
        api.ok("GET", NEWS, "[{\"uuid\":\"n1\",\"title\":\"首轮战报\"},{\"uuid\":\"n2\",\"title\":\"次轮战报\"}]");
        EventNewsActivity activity = openLink(api, link("event_news", "e2"), EventNewsActivity.class);
        // Unlike the other event screens, this one sends the event uuid as tournament_uuid.
        assertEquals("e2", api.last("GET", NEWS).param("tournament_uuid"));
        ListView list = activity.findViewById(R.id.xlv_news);
        assertNotNull(withText(list, "次轮战报"));

        api.ok("GET", NEWS, "[{\"uuid\":\"n3\",\"title\":\"决赛战报\"}]");
        // The view built for the adapter's last position is clicked to trigger the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        api.await();
        // The cursor is n2, the last item of the first page.
        assertEquals("n2", api.last("GET", NEWS).param("last_request_uuid"));
        // The second page is appended, so the list now shows 决赛战报.
        assertNotNull(withText(list, "决赛战报"));
    }

    @Test
    public void pagingOnAnEmptyListAsksForNothing() {
        api.ok("GET", NEWS, "[]");
        EventNewsActivity activity = openLink(api, link("event_news", "e2"), EventNewsActivity.class);
        ListView list = activity.findViewById(R.id.xlv_news);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        api.await();
        // With nothing loaded, the latest news request carries no last_request_uuid, whether
        // paging sent a request without a cursor or sent none.
        assertNull(api.last("GET", NEWS).param("last_request_uuid"));
    }
}
