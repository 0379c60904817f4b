/*
 * Renders a golf score card as two nine-hole halves: a front block of hole, par and per-player
 * rows, and a back block that is shown only when the card has at least 18 holes. onCreateView
 * inflates the layout and onViewCreated binds its six row containers. Each refresh then writes
 * into the child views the layout already has, and never adds views, so the number of cells per
 * row comes from the layout. refreshView runs once when the activity is created and again each
 * time setScoreCard replaces the shared mScoreCard. In every row cell 0 holds a label, cells 10
 * and 11 hold totals or are hidden, and the other cells map to holes.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.Hole;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.scoring.bean.Score;
import cn.torsaza.golfmaster.scoring.bean.ScoreCard;
import cn.torsaza.golfmaster.scoring.bean.ScoreCardColor;
import cn.torsaza.golfmaster.scoring.bean.Scores;

import java.util.ArrayList;

public class ScoreCardFragment extends Fragment
{
    /**
     * Cell indexes shared by all rows. On the front half cell 10 is hidden and cell 11 shows OUT;
     * on the back half cell 10 shows IN and cell 11 shows TOT. So IN and HIDE name the same index,
     * as do OUT and TOT.
     */
    private final static int IN_POSITION  = 10;
    private final static int OUT_POSITION = 11;
    private final static int TOT_POSITION = 11;
    private final static int HIDE_POSITION = 10;

    /**
     * Row containers bound in onViewCreated; every refresh method reads them, so none of them may
     * run before the view exists.
     */
    private LinearLayout layout_front_hole;
    private LinearLayout layout_front_par;
    private LinearLayout layout_front_players;
    private LinearLayout layout_back_hole;
    private LinearLayout layout_back_par;
    private LinearLayout layout_back_players;

    /**
     * Card being shown; null until setScoreCard is called. While it is null, the front rows show
     * placeholder hole numbers and blank pars, and the back half is hidden.
     */
    private ScoreCard mScoreCard;



    /**
     * Runs after onViewCreated, so the layout fields are already bound when this first refresh
     * draws the card, or its empty placeholders if no card has been set yet.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        refreshView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        layout_front_hole = (LinearLayout) view.findViewById(R.id.layout_front_hole);
        layout_front_par = (LinearLayout) view.findViewById(R.id.layout_front_par);
        layout_front_players = (LinearLayout) view.findViewById(R.id.layout_front_players);

        layout_back_hole = (LinearLayout) view.findViewById(R.id.layout_back_hole);
        layout_back_par = (LinearLayout) view.findViewById(R.id.layout_back_par);
        layout_back_players = (LinearLayout) view.findViewById(R.id.layout_back_players);

        // Hole rows get the darker grey and par rows the lighter grey here, once. Player rows are
        // striped on every refresh instead.
        layout_front_hole.setBackgroundColor(Color.parseColor("#e0e0e0"));
        layout_front_par.setBackgroundColor(Color.parseColor("#f6f6f6"));

        layout_back_hole.setBackgroundColor(Color.parseColor("#e0e0e0"));
        layout_back_par.setBackgroundColor(Color.parseColor("#f6f6f6"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_score_card, null);
    }

    /**
     * Writes the front hole header: fixed labels in cells 0 and 11, and cell 10 hidden. Every
     * other cell gets the hole's own number when the card has at least 9 holes, else the cell
     * index. For example, cell 3 of a 9-hole card shows getHoles().get(2).getNumber(), while with
     * no card it shows 3.
     */
    private void refreshFrontHole()
    {
        for(int i=0; i<(layout_front_hole.getChildCount()); i++)
        {
            TextView textView = (TextView) layout_front_hole.getChildAt(i);

            if( i==0 )
            {
                textView.setText("Hole");
            }
            else if( i==IN_POSITION )
            {
                textView.setVisibility(View.GONE);
            }
            else if( i==OUT_POSITION )
            {
                textView.setText("OUT");
            }
            else
            {
                if( mScoreCard==null || mScoreCard.getHoles().size()<9 )
                {
                    textView.setText(String.valueOf(i));
                }
                else
                {
                    // Cell i maps to list index i-1, so cells 1 to 9 read holes 0 to 8 of the
                    // list.
                    textView.setText(mScoreCard.getHoles().get(i-1).getNumber());
                }
            }
        }
    }

    /**
     * Fills the front par row: cell 11 gets the card's out_par text, cell 10 is hidden, and each
     * hole cell shows the par of list index i-1 when that hole exists.
     */
    private void refreshFrontPar()
    {
        for(int i=0; i<(layout_front_par.getChildCount()); i++)
        {
            TextView textView = (TextView) layout_front_par.getChildAt(i);

            if( i==0 )
            {
                textView.setText("Par");
            }
            else if( i== HIDE_POSITION)
            {
                textView.setVisibility(View.GONE);
            }
            else if( i==OUT_POSITION )
            {
                if( mScoreCard==null )
                {
                    textView.setText("");
                }
                else
                {
                    textView.setText(mScoreCard.getOut_par());
                }
            }
            else
            {
                // Cells past the end of the hole list are left blank.
                if( mScoreCard==null || mScoreCard.getHoles().size()<i )
                {
                    textView.setText("");
                }
                else
                {
                    // Example: on a 7-hole card, cells 1 to 7 land here with indexes 0 to 6, and
                    // cells 8 and 9 fall to the blank branch because 7 < 8.
                    textView.setText(""+mScoreCard.getHoles().get(i-1).getPar());
                }
            }
        }
    }

    /**
     * Fills one row per player in card order and stripes rows white and light grey by row index;
     * rows past the player count are hidden. With no card, only cell 10 of each row is hidden and
     * the rows keep whatever they showed before. Each cell is a LinearLayout whose first child is
     * the TextView written here.
     */
    private void refreshFrontPlayers()
    {
        for(int i=0; i<(layout_front_players.getChildCount()); i++)
        {
            LinearLayout linearLayout = (LinearLayout) layout_front_players.getChildAt(i);

            if( i%2==0 )
            {
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            else
            {
                linearLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
            }

            if( mScoreCard==null )
            {
                linearLayout.getChildAt(HIDE_POSITION).setVisibility(View.GONE);
            }
            else
            {
                ArrayList<Player> players = mScoreCard.getPlayers();

                if( i<players.size() )
                {
                    linearLayout.setVisibility(View.VISIBLE);

                    Player player = players.get(i);

                    for(int j=0; j<(linearLayout.getChildCount()); j++)
                    {
                        Scores scores = player.getScores();

                        // A player without scores breaks out before any cell is touched, so even
                        // the nickname cell keeps its previous text.
                        if( scores==null )
                        {
                            break;
                        }

                        LinearLayout scoreLayout = (LinearLayout) linearLayout.getChildAt(j);
                        TextView textView = (TextView) scoreLayout.getChildAt(0);

                        if( j==0 )
                        {
                            textView.setText(player.getNickname());
                        }
                        else if( j==HIDE_POSITION )
                        {
                            scoreLayout.setVisibility(View.GONE);
                        }
                        else if( j==OUT_POSITION )
                        {
                            // The OUT value comes as text from the Scores object, not summed from
                            // the hole cells.
                            textView.setText(scores.getOut());
                        }
                        else
                        {
                            // Score array index j-1 pairs cell j with hole j; cells past the end
                            // of a shorter array are cleared like a null score.
                            Score score = j-1<scores.getScores().length ? scores.getScores()[j-1] : null;

                            // A null score clears the cell's text and background.
                            if( score!=null && score.getScore()!=null )
                            {
                                textView.setText(""+score.getScore());
                                // Text and background colours are both chosen from to_par by
                                // ScoreCardColor, so a cell's colours follow the score relative to
                                // par, not the raw stroke count.
                                textView.setTextColor(ScoreCardColor.obtainTexxtColor(score.getTo_par()));
                                textView.setBackgroundColor(ScoreCardColor.obtainBackgroundColor(score.getTo_par()));
                            }
                            else
                            {
                                // Clearing the background as well as the text stops a colour from
                                // an earlier card staying on a now-empty cell, since the same
                                // views are reused on every refresh.
                                textView.setText("");
                                textView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                }
                else
                {
                    // Hiding rather than clearing makes rows left over from a card with more
                    // players disappear. The VISIBLE call above brings a row back when a later
                    // card has enough players.
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back hole header, hidden entirely unless the card has at least 18 holes and made visible
     * again otherwise, so a later full card restores it. Cells 10 and 11 carry IN and TOT labels.
     * Hole cell i reads list index i+8, so cell 1 is the tenth hole and cell 9 the eighteenth.
     */
    private void refreshBackHole()
    {
        if( mScoreCard==null || mScoreCard.getHoles().size()<18 )
        {
            layout_back_hole.setVisibility(View.GONE);
            return;
        }
        layout_back_hole.setVisibility(View.VISIBLE);
        for(int i=0; i<(layout_back_hole.getChildCount()); i++)
        {
            TextView textView = (TextView) layout_back_hole.getChildAt(i);

            if( i==0 )
            {
                textView.setText("Hole");
            }
            else if( i==IN_POSITION )
            {
                textView.setText("IN");
            }
            else if( i==TOT_POSITION )
            {
                textView.setText("TOT");
            }
            else
            {
                if( mScoreCard==null || mScoreCard.getHoles().size()<10 )
                {
                    textView.setText(String.valueOf(i+9));
                }
                else
                {
                    textView.setText(mScoreCard.getHoles().get(i+8).getNumber());
                }
            }
        }
    }

    /**
     * Uses the same 18-hole gate as the back header. Cells 10 and 11 show the card's in_par and
     * total_par text, and hole cell i shows the par at list index i+8.
     */
    private void refreshBackPar()
    {
        if( mScoreCard==null || mScoreCard.getHoles().size()<18 )
        {
            layout_back_par.setVisibility(View.GONE);
            return;
        }
        layout_back_par.setVisibility(View.VISIBLE);
        for(int i=0; i<(layout_back_par.getChildCount()); i++)
        {
            TextView textView = (TextView) layout_back_par.getChildAt(i);

            if( i==0 )
            {
                textView.setText("Par");
            }
            else if( i==IN_POSITION )
            {
                if( mScoreCard==null )
                {
                    textView.setText("");
                }
                else
                {
                    textView.setText(mScoreCard.getIn_par());
                }
            }
            else if( i==TOT_POSITION )
            {
                if( mScoreCard==null )
                {
                    textView.setText("");
                }
                else
                {
                    textView.setText(mScoreCard.getTotal_par());
                }
            }
            else
            {
                if( mScoreCard==null || mScoreCard.getHoles().size()<10 )
                {
                    textView.setText("");
                }
                else
                {
                    textView.setText(""+mScoreCard.getHoles().get(i+8).getPar());
                }
            }
        }
    }

    /**
     * Back half of the player rows, gated on 18 holes like the other back rows and striped the
     * same way by index. Cells 10 and 11 show the player's IN and TOT text from Scores. Cells 1 to
     * 9 show the scores for holes 10 to 18, coloured by to_par as on the front.
     */
    private void refreshBackPlayers()
    {
        if( mScoreCard==null || mScoreCard.getHoles().size()<18 )
        {
            layout_back_players.setVisibility(View.GONE);
            return;
        }
        layout_back_players.setVisibility(View.VISIBLE);
        for(int i=0; i<(layout_back_players.getChildCount()); i++)
        {
            LinearLayout linearLayout = (LinearLayout) layout_back_players.getChildAt(i);


            if( i%2==0 )
            {
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            else
            {
                linearLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
            }

            if( mScoreCard==null )
            {
                return;
            }

            ArrayList<Player> players = mScoreCard.getPlayers();

            if( i<players.size() )
            {
                linearLayout.setVisibility(View.VISIBLE);

                Player player = players.get(i);

                for(int j=0; j<(linearLayout.getChildCount()); j++)
                {
                    Scores scores = player.getScores();

                    // As on the front, a player with no Scores leaves the row's previous cell
                    // contents in place.
                    if( scores==null )
                    {
                        break;
                    }

                    LinearLayout scoreLayout = (LinearLayout) linearLayout.getChildAt(j);
                    TextView textView = (TextView) scoreLayout.getChildAt(0);

                    if( j==0 )
                    {
                        textView.setText(player.getNickname());
                    }
                    else if( j==IN_POSITION )
                    {
                        textView.setText(scores.getIn());
                    }
                    else if( j==TOT_POSITION )
                    {
                        textView.setText(scores.getTotal());
                    }
                    else
                    {
                        // Scores index j+8 is hole 10 onward for cell 1, and needs an array of at
                        // least 18 entries. A null entry or score here clears the cell, as on the
                        // front half.
                        if( mScoreCard.getHoles().size()<10 || scores.getScores()[j+8]==null
                                || scores.getScores()[j+8].getScore()==null )
                        {
                            // Resetting the background matches the front half, so reused cells
                            // drop colours left from earlier data.
                            textView.setText("");
                            textView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        else
                        {
                            Score score = scores.getScores()[j+8];

                            if( score.getScore()!=null )
                            {
                                textView.setText(""+score.getScore());
                                textView.setTextColor(ScoreCardColor.obtainTexxtColor(score.getTo_par()));
                                textView.setBackgroundColor(ScoreCardColor.obtainBackgroundColor(score.getTo_par()));
                            }
                        }
                    }
                }
            }
            else
            {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws all six rows from the current mScoreCard. The three back methods hide their own
     * block for cards under 18 holes, so the front half is drawn whatever the card's length.
     */
    private void refreshView()
    {
        refreshFrontHole();
        refreshFrontPar();
        refreshFrontPlayers();
        refreshBackHole();
        refreshBackPar();
        refreshBackPlayers();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Replaces the card and redraws at once, so this needs the view to exist; the layout fields
     * are null before onViewCreated. Passing null resets the hole and par rows to placeholders and
     * hides the back half.
     */
    public void setScoreCard(ScoreCard scoreCard)
    {
        mScoreCard = scoreCard;

        refreshView();
    }
}
