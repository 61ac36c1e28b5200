/*
 * Order detail screen that only inflates its layout and binds the title, person, order-number and
 * info views. initControl and initData are empty, so the bound views keep whatever the layout
 * itself defines.
 */
package com.peldanor.runderful.ui.match;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

public class RSMatchOrderDetailAct extends UsualActivity {
    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.tv_service)
    TextView mTvService;
    @BindView(R.id.ll_match_container)
    LinearLayout mLlMatchContainer;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_mail)
    TextView mTvMail;
    @BindView(R.id.ll_connecter_info)
    LinearLayout mLlConnecterInfo;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_info)
    TextView mTvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsmatch_order_detail);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }
}
