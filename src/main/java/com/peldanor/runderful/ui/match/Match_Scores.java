/*
 * Loads and shows a match's score summary, and saves the user's own rating. initData posts the
 * match id to the score endpoint, and onScores fills the overall score, the four-part line and the
 * comment list. submit rounds the four rating bars through rating(), refuses to send while any
 * part rounds below 1, and posts the four values. onWritten returns RESULT_OK and closes the page
 * only when the server answers retCode 0; otherwise it shows a toast and stays. Both answers stop
 * the loading sign that their request started.
 */
package com.peldanor.runderful.ui.match;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.Constants;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

/**
 * A match's scores: the overall score and its four parts (service, scene, experience, value for
 * money) with the runners' comments, and the user's own rating of the four parts. Started by
 * FragmentIntrodution for result (extras id, title, FragIntro); a saved rating returns RESULT_OK so
 * the match page reloads.
 */
public class Match_Scores extends UsualActivity implements View.OnClickListener {

    /**
     * This comes from the extra "id" and may be null; baseParam then sends "".
     */
    private String matchId;
    private TextView commontitle, tv_comprehensive_score, tv_score_detail;
    private RatingBar rb_service, rb_scene, rb_experience, rb_cost;
    private ListView listView;
    private MatchCommenteAdapter adapter;
    /**
     * Loading and saving each have their own handler, so the two answers never reach the wrong
     * callback.
     */
    private final Handler scoresHandler = new Handler(this::onScores);
    private final Handler writeHandler = new Handler(this::onWritten);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_scores);
        matchId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initControl() {
        commontitle = (TextView) findViewById(R.id.commontitle);
        tv_comprehensive_score = (TextView) findViewById(R.id.tv_comprehensive_score);
        tv_score_detail = (TextView) findViewById(R.id.tv_score_detail);
        rb_service = (RatingBar) findViewById(R.id.rb_service);
        rb_scene = (RatingBar) findViewById(R.id.rb_scene);
        rb_experience = (RatingBar) findViewById(R.id.rb_experience);
        rb_cost = (RatingBar) findViewById(R.id.rb_cost);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.returnll).setOnClickListener(this);
        findViewById(R.id.tv_submit_score).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commontitle.setText(getIntent().getStringExtra("title"));
        Map<String, String> param = baseParam();
        loadingPop.start();
        VolleyJson.postJson(Constants.SERVER_IP + Constants.SERVER_MATCHCOMPRESCORE, scoresHandler, param, this);
    }

    /**
     * Each call returns a new map, so submit can add its four scores without changing any earlier
     * request.
     */
    private Map<String, String> baseParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("matchId", matchId == null ? "" : matchId);
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        return param;
    }

    private boolean onScores(Message msg) {
        loadingPop.stop();
        // A what other than 100, no parsed result, or no comprehensive data all end in the error
        // toast.
        MatchScoresInfo info = msg.what == 100 ? JsonUtils.object((String) msg.obj, MatchScoresInfo.class) : null;
        if (info == null || info.getComprehensiveData() == null) {
            Toast.makeText(this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
            return true;
        }
        ScoreMap scores = info.getComprehensiveData().getScoreMap();
        if (scores != null) {
            tv_comprehensive_score.setText(scores.getComprehensiveScore());
            // Example: service 4.5, scene 4, experience 5, value 3.5 from 12 people shows "4.5 / 4
            // / 5 / 3.5 (12)".
            tv_score_detail.setText(scores.getServiceScore() + " / " + scores.getMatchSceneScore() + " / "
                    + scores.getMatchExperienceScore() + " / " + scores.getCostPerformanceScore()
                    + " (" + scores.getScorePersonCount() + ")");
        }
        // Without comments, the list keeps whatever adapter it had before.
        if (info.getComprehensiveData().getRemarkList() != null) {
            adapter = new MatchCommenteAdapter(this, info.getComprehensiveData().getRemarkList());
            listView.setAdapter(adapter);
        }
        return true;
    }

    /** The four parts as whole stars, or null while one of them is not rated. */
    static int[] rating(float service, float scene, float experience, float cost) {
        // Math.round rounds halves up: 0.5 becomes 1, 2.5 becomes 3 and 0.4 becomes 0. So (3.5, 4,
        // 0, 5) gives {4, 4, 0, 5}, and the 0 makes the result null.
        int[] stars = {Math.round(service), Math.round(scene), Math.round(experience), Math.round(cost)};
        for (int star : stars) {
            if (star < 1) {
                return null;
            }
        }
        return stars;
    }

    private void submit() {
        int[] stars = rating(rb_service.getRating(), rb_scene.getRating(), rb_experience.getRating(), rb_cost.getRating());
        if (stars == null) {
            Toast.makeText(this, getResources().getString(R.string.match_score_rate_all), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> param = baseParam();
        param.put("serviceScore", String.valueOf(stars[0]));
        param.put("matchSceneScore", String.valueOf(stars[1]));
        param.put("matchExperienceScore", String.valueOf(stars[2]));
        param.put("costPerformanceScore", String.valueOf(stars[3]));
        // onWritten stops the loading sign.
        loadingPop.start();
        VolleyJson.postJson(Constants.SERVER_IP + Constants.SERVER_MATCHSCOREWRITE, writeHandler, param, this);
    }

    private boolean onWritten(Message msg) {
        loadingPop.stop();
        boolean saved = false;
        try {
            // An exception while parsing leaves saved false, so it is treated like a failed
            // request.
            saved = msg.what == 100 && JsonUtils.getResult((String) msg.obj).getRetCode() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!saved) {
            Toast.makeText(this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
            return true;
        }
        // Match_Detail.onActivityRes reloads the page on request 100 with RESULT_OK.
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_submit_score:
                submit();
                break;
        }
    }
}
