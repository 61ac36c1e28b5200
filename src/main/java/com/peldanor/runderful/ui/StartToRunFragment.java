package com.peldanor.runderful.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.CountBack;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.fragment.fragmentation.BaseFragment;
import com.selnora.client.util.PreferenceUtils;

/**
 * The home screen's Run tab: shows whether a location is known and starts a run (the countdown,
 * then the running map). A run that is still recording is opened again instead. Below, the running advice.
 */
public class StartToRunFragment extends BaseFragment implements View.OnClickListener {
    /** Set when back or home sent the app to the desktop while a run was recording. */
    public static boolean fromDesktop = false;
    /** Whether the tab has shown a known location; HomePageAct clears it when it stops. */
    public static boolean isLoc = false;

    private TextView gpsTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start_to_run, container, false);
        gpsTextView = (TextView) view.findViewById(R.id.start_to_run_gps);
        view.findViewById(R.id.start_to_run_go).setOnClickListener(this);
        if (savedInstanceState == null) { // the running advice below the start
            getChildFragmentManager().beginTransaction().add(R.id.start_to_run_advice, new MarathonSpeech()).commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoc) {
            // HomePageAct's location listener stores the last position.
            isLoc = !TextUtils.isEmpty(PreferenceUtils.getString(getActivity(), "latitude"));
            gpsTextView.setText(isLoc ? R.string.lbl_gps_ready : R.string.lbl_locating);
        }
        if (fromDesktop && !SysConstants.isNewRunning) {
            fromDesktop = false;
            startActivity(new Intent(getActivity(), GaodeRunningActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        if (SysConstants.isNewRunning) {
            PreferenceUtils.setString(getActivity(), "re_run again", "5"); // a fresh run, as the other starts mark it
            startActivity(new Intent(getActivity(), CountBack.class));
        } else {
            startActivity(new Intent(getActivity(), GaodeRunningActivity.class));
        }
    }
}
