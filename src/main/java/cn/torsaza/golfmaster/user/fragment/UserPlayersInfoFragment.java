/*
 * Shows a player-info form whose five text fields are all enabled or all disabled by one flag
 * passed in the fragment arguments. onCreateView inflates the layout and keeps it in view.
 * onActivityCreated then calls initComponent, which reads the flag and looks the fields up in that
 * stored view, so it relies on onCreateView having run first.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;

public class UserPlayersInfoFragment extends StatFragment {
    
    private static final String PAGE_STATE = "pageState";
    private static final String TAG = UserPlayersInfoFragment.class.getName();
    
    private View view;
    /**
     * Stays false when there are no arguments, and Bundle.getBoolean also returns false when the
     * pageState key is missing, so the fields default to read-only.
     */
    private Boolean editState = false;
    private EditText etPassid, etNation, etClub, etPlayTime, etPoleNumber = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params from the XML are not resolved
        // against the container.
        view = inflater.inflate(R.layout.fragment_user_players_info, null);
        return view;
    }
    
    @Override
    public String getPageName() {
        return getString(R.string.baidu_page_person);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        initComponent();
    }
    
    private void initComponent() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            editState = bundle.getBoolean(PAGE_STATE);
        }
        
        etPassid = (EditText) view.findViewById(R.id.et_passid);
        etNation = (EditText) view.findViewById(R.id.et_nation);
        etClub = (EditText) view.findViewById(R.id.et_club);
        etPlayTime = (EditText) view.findViewById(R.id.et_play_time);
        etPoleNumber = (EditText) view.findViewById(R.id.et_pole_number);
        
        etPassid.setEnabled(editState);
        etNation.setEnabled(editState);
        etClub.setEnabled(editState);
        etPlayTime.setEnabled(editState);
        etPoleNumber.setEnabled(editState);
    }
    
}
