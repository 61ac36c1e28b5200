/*
 * Lists the user's ongoing matches and lets the user delete some of them. initData shows the
 * spinner and posts the token. matchHandler parses the reply into MyActiveMatch, builds the
 * adapter over info.Info, and switches between the list and the empty view. Delete mode is shared
 * state: the static selectMode flag plus the showClick and select flags on each item, with
 * notifyDataSetChanged called after they change. Confirming a delete posts the selected ids joined
 * by commas, and delHandler can then fetch the list again through matchHandler.
 */
package com.peldanor.runderful.ui.PersonalCenter.mymatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyActingMatchAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.DelBean;
import com.peldanor.runderful.pojo.MyActiveMatch;
import com.peldanor.runderful.ui.match.EventForecast;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

public class MyMatch extends UsualActivity implements View.OnClickListener {
	private ImageView goBackImageView;
	private ListView listView;
	private MyActiveMatch info;
	private LinearLayout noMatchTextView;
	private ProgressBar bar;
	private MyActingMatchAdapter adapter;
	private Handler matchHandler;
	private Button jumpButton;
	private LinearLayout deleteLinearLayout;
	private LinearLayout cancelLinearLayout;
	private LinearLayout my_acting_match_ll_delete_ll;
	/**
	 * Public and static, so it is visible outside this instance and outlives it; leaving through
	 * the back button clears it before finish.
	 */
	public static boolean selectMode = false;
	private LinearLayout selectAllImageView;
	private ImageView selectAllImageView1;
	private ImageView doDelete;
	private LinearLayout dustbin_icon_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_my_active_match);
		initView();
		initEvent();
		matchHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 100:
					info = JsonUtils.object(msg.obj.toString(), MyActiveMatch.class);
					// All four checks must pass; a null result, a missing opResult, a nonzero code
					// or a missing list falls to the empty view, as does an empty list.
					if (info != null && info.opResult != null && info.opResult.getRetCode() == 0 && info.Info != null) {
						if (info.Info.size() == 0) {
							noMessage();
						} else {
							// 当info不为空时
							if (info != null) {
								// A new adapter is built on every successful non-empty reply,
								// including the reload after a delete, and it is given the dustbin
								// and select-all icon views.
								adapter = new MyActingMatchAdapter(context, info.Info, doDelete, selectAllImageView1);
								listView.setAdapter(adapter);
							}
							showMessage();
						}
					} else {
						noMessage();
					}
					break;

				default:
					break;
				}
			}
		};

	}

	private void initEvent() {
		goBackImageView.setOnClickListener(this);
		findViewById(R.id.go_backgo_back_ll).setOnClickListener(this);
		jumpButton.setOnClickListener(this);
		deleteLinearLayout.setOnClickListener(this);
		cancelLinearLayout.setOnClickListener(this);
		selectAllImageView.setOnClickListener(this);
		dustbin_icon_ll.setOnClickListener(this);
	}

	private void initView() {
		goBackImageView = (ImageView) findViewById(R.id.go_backgo_back);
		listView = (ListView) findViewById(R.id.my_active_match_listview);
		noMatchTextView = (LinearLayout) findViewById(R.id.no_active_match_tips);
		bar = (ProgressBar) findViewById(R.id.my_active_match_loading);
		jumpButton = (Button) findViewById(R.id.jump_button);
		deleteLinearLayout = (LinearLayout) findViewById(R.id.delete_btn);
		cancelLinearLayout = (LinearLayout) findViewById(R.id.cancel_btn);
		my_acting_match_ll_delete_ll = (LinearLayout) findViewById(R.id.my_acting_match_ll_delete_ll);
		selectAllImageView = (LinearLayout) findViewById(R.id.his_ll_select_all_ll);
		doDelete = (ImageView) findViewById(R.id.delete_icon);
		selectAllImageView1 = (ImageView) findViewById(R.id.my_active_match_select_all_iv);
		dustbin_icon_ll = (LinearLayout) findViewById(R.id.dustbin_icon_ll);
	}

	/**
	 * loading, noMessage and showMessage each leave exactly one of the list, the spinner and the
	 * empty tip visible.
	 */
	private void loading() {
		listView.setVisibility(View.GONE);
		bar.setVisibility(View.VISIBLE);
		noMatchTextView.setVisibility(View.GONE);
	}

	private void noMessage() {
		listView.setVisibility(View.GONE);
		bar.setVisibility(View.GONE);
		noMatchTextView.setVisibility(View.VISIBLE);
	}

	private void showMessage() {
		listView.setVisibility(View.VISIBLE);
		bar.setVisibility(View.GONE);
		noMatchTextView.setVisibility(View.GONE);
	}

	@Override
	protected void initControl() {
	}

	@Override
	protected void initData() {
		loading();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(context));
		VolleyJson.postJson("http://app.racehub.example:9999/marathon/run/log/doingmatchInfo", matchHandler, params,
				context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_backgo_back_ll:
		case R.id.go_backgo_back:
			// Clearing the selection and delete mode before finish resets the static selectMode
			// flag and the item flags.
			selectAll(false);
			selectMode(false);
			finish();
			break;
		case R.id.delete_btn:
			// Delete mode needs loaded data; even when this check passes, selectMode(true) still
			// does nothing until an adapter exists.
			if (info == null || info.Info == null || info.Info.size() == 0) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			selectMode(true);
			break;
		case R.id.his_ll_select_all_ll:
			// Acts as a toggle: if any item is unselected, every item is selected and the dustbin
			// shows as selected; only when all are already selected does the loop fall through and
			// clear them. For example, 2 of 3 selected becomes 3 of 3, while 3 of 3 becomes 0.
			for (int i = 0; i < info.Info.size(); i++) {
				if (!info.Info.get(i).select) {
					selectAll(true);
					adapter.notifyDataSetChanged();
					doDelete.setBackgroundResource(R.drawable.dustbin_selected);
					return;
				}
			}
			doDelete.setBackgroundResource(R.drawable.dustbin_normal);
			selectAll(false);
			adapter.notifyDataSetChanged();
			break;
		case R.id.cancel_btn:
			selectMode(false);
			break;
		case R.id.jump_button:
			startActivity(new Intent(this, EventForecast.class));
			finish();
			break;
		case R.id.dustbin_icon_ll:
			// Collects the matchInfoId of each selected item with a trailing comma; for example,
			// selected ids 7 and 9 give "7,9,", which is sent as is.
			final StringBuilder ids = new StringBuilder();
			for (int i = 0; i < info.Info.size(); i++) {
				if (info.Info.get(i).select) {
					ids.append(info.Info.get(i).matchInfoId + ",");
				}
			}
			// An empty string means nothing is selected, so no dialog is shown.
			if (ids.toString().equals("")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_choose),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.attention));
			builder.setMessage(getResources().getString(R.string.confirm_del));
			builder.setIcon(R.drawable.ic_launcher);
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("lang", SysConstants.LANG);
					params.put("token", PreferenceUtils.getToken(context));
					params.put("id", ids.toString());
					VolleyJson.postJson("http://app.racehub.example:9999/marathon/users/delraceinfo", delHandler,
							params, context);
					// Delete mode is left right after the request is posted, without waiting for
					// the server's reply.
					selectMode(false);
				}

				
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling keeps delete mode on; selectMode(true) does not clear the select
					// flags, so the chosen items stay selected.
					selectMode(true);
					dialog.dismiss();
				}
			});
			AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();

			break;
		}
	}
	
	Handler delHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				DelBean commonResult = JsonUtils.object(msg.obj.toString(),DelBean.class);
				// Only a retCode of 400 shows the server's message and reloads the list through
				// matchHandler; any other code leaves the list unchanged.
				if (commonResult.opResult.getRetCode() == 400) {
					Toast.makeText(getApplicationContext(), commonResult.opResult.getMessage(),
							Toast.LENGTH_SHORT).show();
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("lang", SysConstants.LANG);
					params.put("token", PreferenceUtils.getToken(context));
					VolleyJson.postJson("http://app.racehub.example:9999/marathon/run/log/doingmatchInfo",
							matchHandler, params, context);
				}
				break;
			}
		};
	};

	/**
	 * Both branches do nothing while adapter is null, that is, before the first reply with a
	 * non-empty list.
	 */
	private void selectMode(boolean isSelect) {
		if (isSelect) {
			if (adapter == null) {
				return;
			}
			selectMode = true;
			deleteLinearLayout.setVisibility(View.INVISIBLE);
			cancelLinearLayout.setVisibility(View.VISIBLE);
			showClickImagive(true);
			my_acting_match_ll_delete_ll.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			if (adapter == null) {
				return;
			}
			selectMode = false;
			deleteLinearLayout.setVisibility(View.VISIBLE);
			cancelLinearLayout.setVisibility(View.INVISIBLE);
			showClickImagive(false);
			my_acting_match_ll_delete_ll.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turning the check marks off also clears every select flag and resets both icons through
	 * selectAll(false).
	 */
	private void showClickImagive(boolean isShow) {
		if (isShow) {
			for (int i = 0; i < info.Info.size(); i++) {
				info.Info.get(i).showClick = true;
			}
		} else {
			for (int i = 0; i < info.Info.size(); i++) {
				info.Info.get(i).showClick = false;
			}
			selectAll(false);
		}
	}

	/**
	 * The clearing branch returns early when info is null, leaving the icons unchanged; when only
	 * the list is null it still resets both icons.
	 */
	private void selectAll(boolean isSelected) {
		if (isSelected) {
			for (int i = 0; i < info.Info.size(); i++) {
				info.Info.get(i).select = true;
			}
			selectAllImageView1.setBackgroundResource(R.drawable.service_chose);
		} else {
			if (info == null) {
				return;
			}
			if (info.Info != null) {
				for (int i = 0; i < info.Info.size(); i++) {
					info.Info.get(i).select = false;
				}
			}
			selectAllImageView1.setBackgroundResource(R.drawable.service_not_chose);
			doDelete.setBackgroundResource(R.drawable.dustbin_normal);
		}
	}
}
