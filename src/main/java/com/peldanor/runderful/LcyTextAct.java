/*
 * Activity that sets its content layout, finds the MatchItemLayout in it and attaches a listener
 * whose "more" callback shows a short toast. It also builds a list of nine heading strings. Setup
 * runs entirely in onCreate; there is no other state.
 */
package com.peldanor.runderful;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.view.MatchItemLayout;

import java.util.ArrayList;
import java.util.List;

public class LcyTextAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from super.onCreate or setContentView is only logged under the "lcy0412"
        // tag, and execution still goes on to findViewById.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lcy_text);

        }catch (Exception e){
            LogUtil.e("lcy0412", e.toString());
        }
        MatchItemLayout matchItemLayout = (MatchItemLayout) findViewById(R.id.matchItemLayout);
        List<String> lis = new ArrayList<String>();
        // Runs for i = 0 to 8, so the list ends up with nine entries.
        for(int i=0;i<9;i++){
            lis.add("大标题："+i);
        }
        matchItemLayout.setOnClickListener(new MatchItemLayout.EventAndDataListener() {
            @Override
            public void setRecycleView(RecyclerView recycleView) {

            }

            @Override
            public void onMoreClick() {
                ToastUtils.showMessage("more click");
            }
        });
    }

}
