/*
 * Shows the signed-in user's collected items in a swipeable list, reloads them from the server on
 * every resume, and lets items be removed one at a time through a swipe menu or in bulk through a
 * selection mode. onResume posts a getALL request, and bangbangHandler parses the JSON reply into
 * the static bean and wraps its list in a new adapter. Deletions post to delMore, and delHandler
 * then hides the selection bar and posts getALL again, so the list is rebuilt from the server
 * rather than edited locally. CheckFlag, check_box, delete_icon and bean are static, so their
 * values outlive a single instance of the screen.
 */
package com.peldanor.runderful.ui.PersonalCenter.mycollect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyCollectBangbangInfoAdapter;
import com.peldanor.runderful.adapter.MyCollectMarathonSpeechAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyCollectMatathonBangbang;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.mypublish.OnItemClickListener;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleySingleton;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏列表
 */
public class MyCollectedActivity extends UsualFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set to the activity itself in onCreate; the swipe menu creator uses it as the context for
	 * building menu items.
	 */
	private Activity mContext;
	// 收藏XML控件
	private LinearLayout returnLinearLayout;
	/**
	 * Public and static so the dustbin icon can be reached without an instance; delHandler resets
	 * its image after a delete, and onDestroy clears it.
	 */
	public static ImageView delete_icon;
	private LinearLayout deleteLinearLayout;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private CheckBox checkBox;
	/**
	 * Selection-mode switch driven by iv_del: 0 keeps the bottom delete bar hidden, 1 shows it. It
	 * is reset to 0 after a delete reply and when leaving through the return bar.
	 */
	public static int CheckFlag = 0;
	private LinearLayout noMessageTextView;
	private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
	private ImageView iv_del;
	private Button jumpButton;// 跳转
	private ImageView gobackImageView;
	// 帮帮列表数据源
	private static MyCollectMatathonBangbang bean;
	// Handler
	private Handler bangbangHandler, delHandler;

	// 适配器
	private MyCollectBangbangInfoAdapter adapter;
	/**
	 * Set to 1 by selectAll, and to 2 by selectNone, by delHandler after a delete, and by the
	 * return bar.
	 */
	public static int check_box = 0;// 0不执行任何操作//1表示全选//2表示全部不选
	/**
	 * Pull-to-refresh only clears the spinner after 400 ms and sends no request, so the list is
	 * refetched only in onResume or after a delete.
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			mSwipeMenuRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}, 400);
		}
	};
	// 上滑到最低部
	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// canScrollVertically(1) returning false means the list cannot move further down. The
			// adapter is then redrawn with the same data, and no further page is requested.
			if (!recyclerView.canScrollVertically(1)) {
				if (bean != null && adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * Every row gets the same right-hand menu, holding one delete item of width 150 and full row
	 * height, whatever the viewType. As a result, menuPosition 0 always refers to that item.
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu swipeLeftMenu,
								 SwipeMenu swipeRightMenu, int viewType) {
			/**
			 * @param swipeLeftMenu 左侧侧滑菜单，可向右拖拽出来。
			 * @param swipeRightMenu 右侧侧滑菜单，可向左拖拽出来。
			 * @param viewType RecyclerView 的 item 布局类型，这里也就相当于
			 * {@link RecyclerView.Adapter#getItemViewType(int)} 这个方法的返回值。
			 */

				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
						.setImage(R.drawable.deleted_collect)
						.setTextColor(Color.WHITE).setWidth(150)
						.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				swipeRightMenu.addMenuItem(deleteItem);
				// 添加一个按钮到右侧侧菜单
		}
	};
	/**
	 * Row taps reach this listener but trigger nothing.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(int position) {

		}
	};
	private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
		@Override
		public void onItemClick(Closeable closeable, int adapterPosition,
								int menuPosition, int direction) {
			closeable.smoothCloseMenu();// 关闭被点击的菜单。
			if (bean != null && adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// The menu holds only the delete item, so index 0 is the only case that acts.
			if (menuPosition == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyCollectedActivity.this);
				builder.setTitle(getResources().getString(R.string.attention));
				builder.setMessage(getResources()
						.getString(R.string.confirm_del));
				builder.setIcon(R.drawable.ic_launcher);
				// 设置正面按钮(按钮显示的文字，点击事件监听器)
				builder.setPositiveButton(
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								// A swipe delete sends a single id, the mid of the row at
								// adapterPosition read from bean, to the same delMore endpoint as
								// bulk delete. delHandler then refetches the list.
								LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
								params.put("token", PreferenceUtils.getToken(context));
								params.put("lang", SysConstants.LANG);
								params.put("id", bean.myprivate.get(adapterPosition).mid);
								VolleyJson.postJson("http://app.example:9999/marathon/myprivate/delMore",
										delHandler, params, context);
							}
						});
				// 设置负面按钮(按钮显示的文字，点击事件监听器)
				builder.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				// 获取AlertDialog对象
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = this;
		setContentView(R.layout.activity_personal_center_my_collect);
		// Handles the getALL reply, and only for msg.what 100. The text in msg.obj becomes the
		// static bean. A retCode of 0 with an empty list shows the empty tip. A non-empty list
		// gets a new adapter that replaces any earlier one. A failed parse or a non-zero code
		// shows the empty tip plus a toast.
		bangbangHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 100:
						bean = JsonUtils.object(msg.obj.toString(),
								MyCollectMatathonBangbang.class);
						if (bean != null && bean.opResult.getRetCode() == 0) {
							// 请求数据成功
							if (MyCollectedActivity.this == null) {
								break;
							}
							if (bean == null || bean.myprivate == null) {
								break;
							}
							if (bean.myprivate.size() == 0) {
								noMessage();
							} else {
								showMessage();
								// A new adapter is built on each successful load so that it holds
								// the freshly parsed list instead of the previous one.
								adapter = new MyCollectBangbangInfoAdapter(
										MyCollectedActivity.this,
										bean.myprivate);
								adapter.setOnItemClickListener(onItemClickListener);
								mSwipeMenuRecyclerView.setAdapter(adapter);
							}
						} else {
							noMessage();
							Toast.makeText(
									MyCollectedActivity.this,
									getResources()
											.getString(
													R.string.data_refresh_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};
		// Runs when a delMore reply with what 100 arrives, without reading its body. It hides the
		// delete bar, restores the dustbin image and posts a fresh getALL, so bangbangHandler
		// rebuilds the list without the removed items.
		delHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 100:
						// 操作成功
						if (MyCollectedActivity.this != null) {
							deleteLinearLayout.setVisibility(View.GONE);
							delete_icon
									.setBackgroundResource(R.drawable.dustbin_normal);
						}
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("lang", SysConstants.LANG);
						params.put("token",
								PreferenceUtils
										.getToken(MyCollectedActivity.this));
						params.put("type", "2");
						if (MyCollectedActivity.this != null) {
							VolleyJson.postJson("http://app.example:9999/marathon/myprivate/getALL",
									bangbangHandler, params,
									MyCollectedActivity.this);
						}
						// Leaves selection mode and marks none selected before redrawing the
						// current adapter; the refreshed list arrives later through
						// bangbangHandler.
						CheckFlag = 0;
						check_box = 2;
						adapter.notifyDataSetChanged();
						break;
				}
			}
		};

		initView();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initControl() {
	}

	// 初始化控件
	private void initView() {
		// Called once from onCreate after both handlers exist, so the listeners wired here can
		// already post requests to them.
		iv_del = (ImageView) findViewById(R.id.iv_del);
		// The larger area around iv_del forwards taps to it with performClick, so both share the
		// selection toggle set below.
		View editWord = findViewById(R.id.iv_del_ll);
		editWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_del.performClick();
			}
		});
		deleteLinearLayout = (LinearLayout) this
				.findViewById(R.id.activity_personal_center_my_collect_delete_select_ll);
		checkBox = (CheckBox) this.findViewById(R.id.my_collect_check_box);
		delete_icon = (ImageView) this.findViewById(R.id.delete_icon);
		gobackImageView = (ImageView) this.findViewById(R.id.go_backgo_back);
		noMessageTextView = (LinearLayout) this
				.findViewById(R.id.no_collect_msg_tips);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		returnLinearLayout = (LinearLayout) this.findViewById(R.id.returnll);

		mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
		mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mSwipeMenuRecyclerView.setHasFixedSize(true);
		mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// 滚动到底部的事件。
		mSwipeMenuRecyclerView.addOnScrollListener(mOnScrollListener);
		mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
		// 菜单点击监听。
		mSwipeMenuRecyclerView
				.setSwipeMenuItemClickListener(menuItemClickListener);
		// Before finishing, opening the home screen also posts the string "1" on the default
		// EventBus for any subscribers.
		jumpButton = (Button) this.findViewById(R.id.jump_button);
		jumpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MyCollectedActivity.this,
						HomePageAct.class);
				startActivity(intent);
				EventBus.getDefault().post("1");
				finish();
			}
		});

		// Ticking the box marks every item selected and sets check_box to 1. Unticking clears
		// every item and sets it to 2. Both do nothing when no list is loaded or the list is
		// empty.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					selectAll();

				} else {
					selectNone();
				}
			}

		});
		// 设置监听
		delete_icon.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
		// Toggles selection mode. From 0 it sets CheckFlag to 1, shows the delete bar and hands
		// bean.myprivate to the adapter; from 1 it sets CheckFlag to 0 and hides the bar. With no
		// data loaded, only the empty tip is shown and the flag stays as it was.
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckFlag == 0) {
					if (bean == null) {
						noMessage();
					} else {
						if (bean != null && adapter != null) {
							CheckFlag = 1;
							deleteLinearLayout.setVisibility(View.VISIBLE);
							adapter.flashData(bean.myprivate);
							adapter.notifyDataSetChanged();
						}
					}

				} else if (CheckFlag == 1) {
					if (bean == null) {
						noMessage();
					} else {
						if (bean != null && adapter != null) {
							CheckFlag = 0;
							deleteLinearLayout.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

	}

	/**
	 * True when nothing has loaded yet, when the reply carried no list, or when the list is empty.
	 */
	public boolean isEmpty() {
		return bean == null || bean.myprivate == null || bean.myprivate.size() == 0;
	}

	// 显示编辑属性
	public void editAction() {
		// Sets every item's edit flag to true and hands the list back to the adapter; finishAction
		// below clears the same flags the same way.
		if (bean == null || bean.myprivate == null || bean.myprivate.size() == 0) {
			return;
		}
		for (int i = 0; i < bean.myprivate.size(); i++) {
			bean.myprivate.get(i).edit = true;
		}
		if (adapter != null) {
			adapter.flashData(bean.myprivate);
			adapter.notifyDataSetChanged();
		}
	}

	// 去掉编辑属性
	public void finishAction() {
		if (bean == null || bean.myprivate == null || bean.myprivate.size() == 0) {
			return;
		}
		for (int i = 0; i < bean.myprivate.size(); i++) {
			bean.myprivate.get(i).edit = false;
		}
		if (adapter != null) {
			adapter.flashData(bean.myprivate);
			adapter.notifyDataSetChanged();
		}
	}

	// 全选
	public void selectAll() {
		if (bean == null || bean.myprivate == null || bean.myprivate.size() == 0) {
			return;
		}
		// Items are marked selected even without an adapter, but check_box changes and the redraw
		// happen only when an adapter exists.
		for (int i = 0; i < bean.myprivate.size(); i++) {
			bean.myprivate.get(i).selected = true;
		}
		if (adapter != null) {
			check_box = 1;
			adapter.flashData(bean.myprivate);
			adapter.notifyDataSetChanged();
		}
	}

	// 全不选
	public void selectNone() {
		if (bean == null || bean.myprivate == null || bean.myprivate.size() == 0) {
			return;
		}
		for (int i = 0; i < bean.myprivate.size(); i++) {
			bean.myprivate.get(i).selected = false;
		}
		if (adapter != null) {
			check_box = 2;
			adapter.flashData(bean.myprivate);
			adapter.notifyDataSetChanged();
		}

	}

	// 删除收藏
	public void doDelete() {
		if (MyCollectMarathonSpeechAdapter.delPositions == null) {
			return;
		}
		if (this == null) {
			return;
		}
		// Collects the selected ids joined by commas. For example, items 0 and 2 selected with
		// mids a and c give "a,c,", trailing comma included.
		StringBuilder delStringBuilder = new StringBuilder();
		// Loops over the adapter's static list by index while reading the selected flag from
		// bean.myprivate at the same index, so both lists need the same order.
		for (int i = 0; i < MyCollectBangbangInfoAdapter.list.size(); i++) {
			if (bean.myprivate.get(i).selected) {
				delStringBuilder.append(MyCollectBangbangInfoAdapter.list.get(i).mid + ",");
			}
		}

		// An empty string means nothing is selected: a toast asks the user to choose, and no
		// dialog or request follows.
		if (delStringBuilder.toString().equals("")) {
			Toast.makeText(MyCollectedActivity.this,
					getResources().getString(R.string.please_choose),
					Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					MyCollectedActivity.this);
			builder1.setTitle(getResources().getString(R.string.attention));
			builder1.setMessage(getResources().getString(R.string.confirm_del));
			builder1.setIcon(R.drawable.ic_launcher);
			// 设置正面按钮(按钮显示的文字，点击事件监听器)
			builder1.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							// The id string is rebuilt when the user confirms, so it reflects the
							// selection at that moment rather than when the dialog opened.
							StringBuilder delStringBuilder = new StringBuilder();
							if (bean == null || bean.myprivate == null || bean.myprivate.size() == 0) {
								return;
							}
							for (int i = 0; i < MyCollectBangbangInfoAdapter.list.size(); i++) {
								if (bean.myprivate.get(i).selected) {
									delStringBuilder.append(MyCollectBangbangInfoAdapter.list.get(i).mid + ",");
								}
							}
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("lang", SysConstants.LANG);
							params.put("token", PreferenceUtils.getToken(MyCollectedActivity.this));
							params.put("id", delStringBuilder.toString());
							if (MyCollectedActivity.this != null) {
								VolleyJson.postJson("http://app.example:9999/marathon/myprivate/delMore", delHandler, params, MyCollectedActivity.this);
							}

						}
					});
			// 设置负面按钮(按钮显示的文字，点击事件监听器)
			builder1.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			// 获取AlertDialog对象
			AlertDialog dialog1 = builder1.create();
			dialog1.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides both the list and the empty tip while loading; bangbangHandler shows one of them
		// when the reply arrives. Because this runs on every resume, returning from another screen
		// reloads the list.
		loadingMessage();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(this));
		params.put("type", "2");
		if (this != null) {
			VolleyJson.postJson("http://app.example:9999/marathon/myprivate/getALL",
					bangbangHandler, params, this);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels queued requests tagged with this activity so that late replies are not handled.
		// The static icon is cleared so it no longer holds a view of this destroyed activity.
		VolleySingleton.mRequestQueue.cancelAll(this);
		delete_icon = null;
		super.onDestroy();
	}

	private void loadingMessage() {
		mSwipeRefreshLayout.setVisibility(View.GONE);
		noMessageTextView.setVisibility(View.GONE);
	}

	private void showMessage() {
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		noMessageTextView.setVisibility(View.GONE);
	}

	/**
	 * Also hides the delete bar so it never shows over the empty tip; CheckFlag itself is left
	 * unchanged.
	 */
	private void noMessage() {
		mSwipeRefreshLayout.setVisibility(View.GONE);
		noMessageTextView.setVisibility(View.VISIBLE);
		deleteLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so items other than home are consumed without any action.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returnll:
				// Leaving through the return bar resets the static selection state, which would
				// otherwise carry over into the next instance of this screen.
				CheckFlag = 0;
				check_box = 2;
				if (bean != null && adapter != null) {
					adapter.notifyDataSetChanged();
				}
				finish();
				break;
			// The dustbin icon starts the bulk delete of the ticked items.
			case R.id.delete_icon:
				doDelete();
				break;
			default:
				break;
		}
	}

}
