/*
 * Shows the equipment detail layout and toasts the "id" string extra it was started with;
 * initControl and initData do nothing.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.os.Bundle;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 我的装备详情
 * */
public class EquipDetail extends UsualActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipdetail);
		Toast.makeText(EquipDetail.this, getIntent().getStringExtra("id"), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {

	}

}
