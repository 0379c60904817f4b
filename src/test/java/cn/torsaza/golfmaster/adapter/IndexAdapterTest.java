/*
 * Checks IndexAdapter, which turns MainBean layout entries into the home grid of tiles.
 * setLayoutDatas takes the tiles and the grid height and returns the height of one tile. getView
 * binds each tile's image and, for the tourism key, sets the HaveTourismModle flag, so the flag
 * depends on which views have been made.
 */
package cn.torsaza.golfmaster.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.tourism.model.HaveTourismModle;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexAdapterTest {

    /**
     * Builds bare layout entries with only the key set, in the order given.
     */
    private static List<MainBean.LayoutsBean> tiles(String... keys) {
        List<MainBean.LayoutsBean> tiles = new ArrayList<>();
        for (String key : keys) {
            MainBean.LayoutsBean tile = new MainBean.LayoutsBean();
            tile.setKey(key);
            tiles.add(tile);
        }
        return tiles;
    }

    /** Home tiles: rows of three share the grid height (capped at a third of the screen width), and a shown tourism tile is remembered. */
    @Test
    public void tilesShareTheGridAndRememberTourism() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 7 tiles there are 3 rows sharing 300 px, which gives 100 per tile, capped at a
        // third of the screen width. With 13 tiles at most 4 rows are counted, and 100000 / 4 is
        // far above the cap, so the cap itself is returned.
        IndexAdapter adapter = new IndexAdapter(activity);

        // 7 tiles are 3 rows of the 300 px grid
        assertEquals(Math.min(100, ScreenUtil.getScreenWidth() / 3), adapter.setLayoutDatas(tiles("booking", "shop", "match", "forum", "guess", "scorecard", "tourism"), 300));
        // 13 tiles still take 4 rows at most; a tall grid is capped
        assertEquals(ScreenUtil.getScreenWidth() / 3, adapter.setLayoutDatas(tiles("booking", "shop", "match", "forum", "guess", "scorecard", "tourism",
                "club", "queen", "about", "mine", "teaching", "ranging"), 100000));
        // Setting the data alone leaves the flag unset; it is set only when the tourism tile's
        // view is made.
        assertFalse(HaveTourismModle.getHaveTourism(activity));

        FrameLayout parent = new FrameLayout(activity);
        // Position 0 is the first key, booking; a null convertView makes a new view.
        View booking = adapter.getView(0, null, parent);
        assertEquals(R.drawable.image_booking, shadowOf(((ImageView) booking.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // Position 6 is the tourism key of the list last given.
        adapter.getView(6, null, parent);
        assertTrue(HaveTourismModle.getHaveTourism(activity));
    }
}
