/*
 * Second step of a three-step new-game flow: the user places the round's players, given in the
 * Scorecards extra, into a fixed number of seats for the chosen game mode, then the seating goes
 * on to NewGamblingThreeActivity. initData sizes gamePlayerArray from the population extra and
 * fills it with nulls, so a null entry marks an empty seat. Name-button taps fill the first empty
 * seat through pressNameButton, and seat-button taps empty that seat through pressGameNameButton.
 * Both keep the enabled state of the name, seat and next buttons in step with gamePlayerArray. A
 * RESULT_OK from a started screen is passed up and this screen closes.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.gambling.bean.ScorecardsBean;
import cn.master.util.utils.RequestCodeUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewGamblingTwoActivity extends StatActivity {

    /**
     * Extra keys shared with NewGameFirstActivity, which sends population, tournament_uuid and
     * CategoriesBean. Scorecards is read here as the full player list and is replaced by the
     * seated list when the next step starts.
     */
    public static final String INTENT_POPULATION = "population";
    public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";
    public static final String INTENT_CATEGORIES = "CategoriesBean";
    public static final String INTENT_SCORECARDS = "Scorecards";

    /**
     * Placeholder label for each seat while it is empty: "+" in VS modes and the 1-based seat
     * number otherwise. It always has population entries.
     */
    private String[] defaultNameArray;
    /**
     * playerArray holds every candidate player in button order, so index i belongs to btn_name i.
     * gamePlayerArray holds one entry per seat, null while the seat is empty, in the order sent to
     * the next step.
     */
    private ArrayList<ScorecardsBean> playerArray, gamePlayerArray;
    /**
     * Seat count, 2 when the extra is absent; initData lays out only 2, 3 or 4 seats.
     */
    private int population;
    private GameCategoryEntty.CategoriesBean categoriesBean;

    private Button btn_name0, btn_name1, btn_name2, btn_name3, btn_gameName0,
            btn_gameName1, btn_gameName2, btn_gameName3, btn_next;
    private TextView tv_leftVS, tv_middleVS, tv_modeName, tv_vs_describle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gambling_two);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        btn_name0 = (Button) findViewById(R.id.btn_name0);
        btn_name1 = (Button) findViewById(R.id.btn_name1);
        btn_name2 = (Button) findViewById(R.id.btn_name2);
        btn_name3 = (Button) findViewById(R.id.btn_name3);
        btn_gameName0 = (Button) findViewById(R.id.btn_gameName0);
        btn_gameName1 = (Button) findViewById(R.id.btn_gameName1);
        btn_gameName2 = (Button) findViewById(R.id.btn_gameName2);
        btn_gameName3 = (Button) findViewById(R.id.btn_gameName3);
        btn_next = (Button) findViewById(R.id.btn_next);

        tv_leftVS = (TextView) findViewById(R.id.tv_leftVS);
        tv_middleVS = (TextView) findViewById(R.id.tv_middleVS);
        tv_modeName = (TextView) findViewById(R.id.tv_modeName);
        tv_vs_describle = (TextView) findViewById(R.id.tv_vs_describle);
    }

    private void initData() {
        population = this.getIntent().getIntExtra(INTENT_POPULATION, 2);
        categoriesBean = (GameCategoryEntty.CategoriesBean) this.getIntent().getSerializableExtra(INTENT_CATEGORIES);
        // Full candidate list passed through from the earlier step; its order fixes which name
        // button shows which player.
        playerArray = (ArrayList<ScorecardsBean>) this.getIntent().getSerializableExtra(INTENT_SCORECARDS);
        tv_modeName.setText(categoriesBean.getName());

        // Every seat starts empty with the "+" label; non-VS modes relabel the seats in the
        // population switch below.
        defaultNameArray = new String[population];
        gamePlayerArray = new ArrayList<>();
        for (int i = 0; i < population; i++) {
            defaultNameArray[i] = "+";
            gamePlayerArray.add(null);
        }
        // The first two name buttons are always filled, so at least two players are expected. The
        // size switch hides the unused third and fourth buttons; for example, three players leave
        // only btn_name3 invisible.
        btn_name0.setText(playerArray.get(0).getName());
        btn_name1.setText(playerArray.get(1).getName());
        switch (playerArray.size()) {
            case 2:
                btn_name2.setVisibility(View.INVISIBLE);
                btn_name3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                btn_name2.setText(playerArray.get(2).getName());
                btn_name3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                btn_name2.setText(playerArray.get(2).getName());
                btn_name3.setText(playerArray.get(3).getName());
                break;
        }

        // VS modes show a VS label of weight 3 between the seats: the left label for two seats and
        // the middle label for three or four. Non-VS modes number the seats 1..n. Seat buttons
        // beyond population are hidden.
        switch (population) {
            case 2:
                if (categoriesBean.isVs()) {
                    tv_leftVS.setVisibility(View.VISIBLE);
                    tv_leftVS.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));
                } else {
                    for (int i = 0; i < population; i++) {
                        defaultNameArray[i] = String.valueOf(i + 1);
                    }
                }
                btn_gameName2.setVisibility(View.INVISIBLE);
                btn_gameName3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (categoriesBean.isVs()) {
                    tv_middleVS.setVisibility(View.VISIBLE);
                    tv_middleVS.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));
                    // With three seats in a VS mode, the right-hand spacer view is removed as
                    // well.
                    findViewById(R.id.view_right).setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < population; i++) {
                        defaultNameArray[i] = String.valueOf(i + 1);
                    }
                }
                btn_gameName2.setText(defaultNameArray[2]);
                btn_gameName3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                if (categoriesBean.isVs()) {
                    tv_middleVS.setVisibility(View.VISIBLE);
                    tv_middleVS.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));
                } else {
                    for (int i = 0; i < population; i++) {
                        defaultNameArray[i] = String.valueOf(i + 1);
                    }
                }
                btn_gameName2.setText(defaultNameArray[2]);
                btn_gameName3.setText(defaultNameArray[3]);
                break;
        }
        // Seats 0 and 1 exist for every population handled above, so they are labelled after the
        // switch.
        btn_gameName0.setText(defaultNameArray[0]);
        btn_gameName1.setText(defaultNameArray[1]);
    }

    @Override
    public void onClick(View v) {
        // The superclass sees every click first; the id then decides what this screen does.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                Map<String, String> keys = new HashMap<>();
                keys.put("button", "新建对局2/3_下一步");
                MobclickAgent.onEvent(this, "guess", keys);
                MobclickAgent.onEvent(this, "guess_newGame_secondNext");
                Intent intent = new Intent(this, NewGamblingThreeActivity.class);
                // Incoming extras are copied first, so the putExtra calls after them win: the
                // seated list replaces the full Scorecards list.
                intent.putExtras(this.getIntent());
                intent.putExtra(INTENT_CATEGORIES, categoriesBean);
                intent.putExtra(INTENT_SCORECARDS, gamePlayerArray);
                this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(NewGamblingThreeActivity.class));
                break;
            case R.id.btn_gameName0:
                pressGameNameButton(0);
                break;
            case R.id.btn_gameName1:
                pressGameNameButton(1);
                break;
            case R.id.btn_gameName2:
                pressGameNameButton(2);
                break;
            case R.id.btn_gameName3:
                pressGameNameButton(3);
                break;
            case R.id.btn_name0:
                // The tapped name is disabled before seating so the same player cannot take two
                // seats. pressGameNameButton enables it again once that player leaves every seat.
                v.setEnabled(false);
                pressNameButton(0);
                break;
            case R.id.btn_name1:
                v.setEnabled(false);
                pressNameButton(1);
                break;
            case R.id.btn_name2:
                v.setEnabled(false);
                pressNameButton(2);
                break;
            case R.id.btn_name3:
                v.setEnabled(false);
                pressNameButton(3);
                break;
        }
    }

    /**
     * Seats the player at postion in the first empty seat. Once no seat is empty, it locks all
     * name buttons, enables next and, for some non-VS modes, shows the default first-hole pairing.
     * Example: seats [A, null, null] plus a tap on B gives [A, B, null], which is not full; a tap
     * on C then fills it.
     */
    private void pressNameButton(int postion) {
        ScorecardsBean bean = playerArray.get(postion);
        for (int i = 0; i < gamePlayerArray.size(); i++) {
            if (gamePlayerArray.get(i) == null) {
                gamePlayerArray.set(i, bean);
                setGameNameButtonStatus(i, true);
                break;
            }
        }
        // The seating counts as full only when no entry is null; a single empty seat keeps next
        // disabled.
        boolean isFull = true;
        for (ScorecardsBean game : gamePlayerArray) {
            if (game == null) {
                isFull = false;
            }
        }
        if (isFull) {
            btn_next.setEnabled(true);
            for (int i = 0; i < playerArray.size(); i++) {
                setNameButtonStatus(i, false);
            }

            // Pairing text by seat index: in landlord, seats 0 and 2 face seat 1; in triple-v1 and
            // turn-landlord, seat 0 faces seats 1 and 2. With four seats, seats 0 and 3 face seats
            // 1 and 2. Other three-seat keys and all VS modes show no text.
            switch (population) {
                case 3:
                    if (!categoriesBean.isVs()) {
                        if ("landlord".equals(categoriesBean.getKey())) {
                            tv_vs_describle.setVisibility(View.VISIBLE);
                            tv_vs_describle.setText(String.format("默认第一洞 %1$s、%2$s VS %3$s",
                                    gamePlayerArray.get(0).getName(), gamePlayerArray.get(2).getName(), gamePlayerArray.get(1).getName()));
                        } else if ("triple-v1".equals(categoriesBean.getKey())
                                || "turn-landlord".equals(categoriesBean.getKey())) {
                            tv_vs_describle.setText(String.format("默认第一洞 %1$s VS %2$s、%3$s",
                                    gamePlayerArray.get(0).getName(), gamePlayerArray.get(1).getName(), gamePlayerArray.get(2).getName()));
                            tv_vs_describle.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 4:
                    if (!categoriesBean.isVs()) {
                        tv_vs_describle.setText(String.format("默认第一洞 %1$s、%2$s VS %3$s、%4$s",
                                gamePlayerArray.get(0).getName(), gamePlayerArray.get(3).getName(), gamePlayerArray.get(1).getName(), gamePlayerArray.get(2).getName()));
                        tv_vs_describle.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Maps a player index to its name button; an index outside 0..3 changes nothing.
     */
    private void setNameButtonStatus(int index, boolean enabled) {
        Button v = null;
        switch (index) {
            case 0:
                v = btn_name0;
                break;
            case 1:
                v = btn_name1;
                break;
            case 2:
                v = btn_name2;
                break;
            case 3:
                v = btn_name3;
                break;
        }
        if (v != null) {
            v.setEnabled(enabled);
        }
    }

    /**
     * Empties the tapped seat, puts back its placeholder and disables it, then enables every
     * player whose uuid is in no seat. Example: players A, B, C with seats [A, C]; tapping seat 0
     * leaves [null, C] and enables A and B, while C stays disabled. A seat is now empty, so next
     * is disabled and the pairing text is hidden.
     */
    private void pressGameNameButton(int position) {
        gamePlayerArray.set(position, null);
        setGameNameButtonStatus(position, false);
        for (int i = 0; i < playerArray.size(); i++) {
            boolean contain = false;
            for (int j = 0; j < gamePlayerArray.size(); j++) {
                if (gamePlayerArray.get(j) != null) {
                    // Players are matched by uuid, not by object identity.
                    if (playerArray.get(i).getUuid().equals(gamePlayerArray.get(j).getUuid())) {
                        contain = true;
                        break;
                    }
                }
            }
            if (!contain) {
                setNameButtonStatus(i, true);
            }
        }
        tv_vs_describle.setVisibility(View.GONE);
        btn_next.setEnabled(false);
    }

    /**
     * 设置对局位置按钮的显示名称和可用状态
     *
     * @param position 位置,从0到3
     */
    private void setGameNameButtonStatus(int position, boolean enabled) {
        // The label is read from gamePlayerArray, so callers must update the seat before calling
        // this; an empty seat shows defaultNameArray[position].
        Button v = null;
        switch (position) {
            case 0:
                v = btn_gameName0;
                break;
            case 1:
                v = btn_gameName1;
                break;
            case 2:
                v = btn_gameName2;
                break;
            case 3:
                v = btn_gameName3;
                break;
        }
        ScorecardsBean bean = gamePlayerArray.get(position);
        if (v == null)
            return;
        if (bean != null) {
            v.setText(bean.getName());
        } else {
            v.setText(defaultNameArray[position]);
        }
        v.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK is forwarded with its data and this screen finishes, which unwinds the flow
        // back through the first step. Any other result leaves the current seating in place.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "新建对局_对阵表";
    }
}
