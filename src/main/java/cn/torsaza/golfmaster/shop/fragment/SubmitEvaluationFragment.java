/*
 * Shows the submit-evaluation layout inflated unattached into the container, with no view setup or
 * data loading of its own.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;

public class SubmitEvaluationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_evaluation, container, false);
        return view;
    }
}
