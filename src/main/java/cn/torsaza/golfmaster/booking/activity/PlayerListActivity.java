/*
 * Lets the user pick the players for a booking from the players saved on the server, starting from
 * the picks passed in under "players". The adapter is given the selectedPlayers list itself and
 * the "maxnum" limit, and the commit button returns that same list. Adding or editing a player
 * opens another screen for a result. Any OK result reloads the saved players, and a player deleted
 * on the edit screen is also dropped from the picks.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.PlayerListAdapter;
import cn.torsaza.golfmaster.booking.bean.Player;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the players of a booking from the user's saved players, at most "maxnum" of them; new
 * players are added and saved ones edited from here. The picks go back under "players".
 */
public class PlayerListActivity extends StatActivity implements View.OnClickListener {

    private PlayerListAdapter adapter;
    /**
     * The picked players. The adapter holds this same object, commit returns it, and
     * onActivityResult removes deleted players from it.
     */
    private ArrayList<Player> selectedPlayers;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list);

        // A missing extra means nothing is picked yet, and the empty list lets the adapter and
        // commit work without null checks.
        selectedPlayers = (ArrayList<Player>) getIntent().getSerializableExtra("players");
        if (selectedPlayers == null) {
            selectedPlayers = new ArrayList<>();
        }
        // Sent as a string by CommitOrderActivity: the product's remaining quantity.
        int max = Integer.parseInt(getIntent().getStringExtra("maxnum"));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_add_person_name);
        // The parsed limit goes to the adapter together with the picks. The activity itself does
        // not check the count.
        adapter = new PlayerListAdapter(selectedPlayers, max);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // Saved players are fetched every time the screen opens. Until they arrive, the adapter
        // has only the picks.
        loadPlayers();

        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "booking", map, 1);
    }

    private void loadPlayers() {
        // Fetches all saved players of the signed-in user without the cache, so a player just
        // added or edited shows up when this runs again from onActivityResult.
        OkGo.<BaseResponse<ArrayList<Player>>>get(NetworkConstant.API_URL + "/v10/booking/players")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<Player>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Player>>> response) {
                        ArrayList<Player> players = response.body().data;
                        // A null list becomes empty so the adapter always gets a list. The picks
                        // are left as they are, even if a picked player is no longer among the
                        // saved ones.
                        adapter.setSourcePlayers(players == null ? new ArrayList<Player>() : players);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(PlayerListActivity.this, true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_commit:
                Intent data = new Intent();
                // The list object itself goes back, including players that were already picked
                // before this screen opened.
                data.putExtra("players", selectedPlayers);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.btn_add:
                // The created player is not read from the result. The reload in onActivityResult
                // is what makes it appear in the list.
                startActivityForResult(new Intent(this, CreatePlayerActivity.class),
                        RequestCodeUtil.getInstance().obtainRequestCode(CreatePlayerActivity.class));
                break;
            case R.id.btn_edit:
                // The list's edit buttons carry their player as the tag.
                Intent intent = new Intent(this, ModifyPlayerActivity.class);
                intent.putExtra(ModifyPlayerActivity.INTENT_PLAYER, (Player) v.getTag());
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ModifyPlayerActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return from either screen changes nothing and skips the reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only a ModifyPlayerActivity return that carries a player counts as a deletion. Returns
        // from CreatePlayerActivity, and edits that carry no player, go straight to the reload.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ModifyPlayerActivity.class)
                && data != null && data.getSerializableExtra(ModifyPlayerActivity.INTENT_PLAYER) != null) {
            // A deleted player can no longer be picked.
            Player deleted = (Player) data.getSerializableExtra(ModifyPlayerActivity.INTENT_PLAYER);
            // Players are matched by uuid rather than by reference. A picked player whose uuid is
            // null never matches.
            for (Player p : selectedPlayers) {
                if (p.getUuid() != null && p.getUuid().equals(deleted.getUuid())) {
                    selectedPlayers.remove(p);
                    // Only the first match is removed, and breaking right after the removal stops
                    // the for-each before it goes on over the changed list.
                    break;
                }
            }
        }
        // Runs for every OK result, so additions, edits and deletions all show in the reloaded
        // list.
        loadPlayers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the players request, which is tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "订场_选择打球人";
    }
}
