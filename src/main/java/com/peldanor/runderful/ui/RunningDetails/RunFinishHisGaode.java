/*
 * Shows one finished run from the history list: the route drawn on an AMap map, three tabs (route,
 * details, pace) that switch a pager, a share panel, a delete action and a link to the watermark
 * photo screen. The run's figures and ids arrive as intent extras in onCreate. Once the map is
 * handed over through getMap, the route is requested by mapID and the reply reaches mhandler,
 * which parses the point string in getGPSLocations, converts it when mapType is "2" and fits the
 * camera to it. Sharing goes through handlercount, which renders the common share images and then
 * either screenshots the map or posts a request tag for the detail or pace page, depending on the
 * current tab. The activity stays registered on EventBus from onCreate to onDestroy, and onResume
 * deletes leftover share images each time the screen comes back to the front.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.HisRunningRecyclerViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.AskRouteByIDBean;
import com.peldanor.runderful.pojo.PersonalRunningData;
import com.peldanor.runderful.pojo.RunShareInfo;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.PhotoFilterActivity;
import com.peldanor.runderful.ui.fragment.RunningHisFragmentFactory;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.CircleTransform;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.RxBus;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.view.NoScrollViewpager;
import com.google.android.gms.maps.model.Polyline;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.util.NetworkUtil;

/**
 * 历史 路线数据
 *
 *  - 功能点:
 *  引入fragment展示跑速，路线，详情
 */
public class RunFinishHisGaode extends UsualFragmentActivity implements View.OnClickListener, GetMapI, AMap.OnMapScreenShotListener {

	private LinearLayout runfinish_his_show_path_ll;
	private LinearLayout runfinish_his_show_pace_ll;
	private LinearLayout runfinish_his_show_details_ll;
	/**
	 * Index of the last selected tab; it is -1 until setSelect first runs, so the very first
	 * selection never hides the share panel.
	 */
	private int mLastPos = -1;
	private TextView dateTextView;
	private TextView timeTextView;
	private String date;
	private String time;
	private String kilString;
	private String totalTimesString;
	private String totalPaceString;
	private String kcalString;

	private Polyline resultPolyline = null;
	/**
	 * Coordinate type from the extras; the value "2" makes getGPSLocations shift each point
	 * through getOffsetLocation before drawing.
	 */
	private String mapType;

	private AMap amap;
	private MapView mapView;
	/**
	 * Route bounds, built only when the route has more than one point.
	 */
	private LatLngBounds latLngBounds;
	/**
	 * mhandler receives the route reply and delHandler the delete reply; both branch on msg.what
	 * 100 and 101.
	 */
	private Handler mhandler, delHandler;

	/**
	 * Local route file name; mhandler reads it in case 101, and the route page receives it as its
	 * "fileName" argument.
	 */
	private String mFileName;
	private LoadingPop lp;
	private ImageView shareImageView;
	private ImageView sharedonetxt;
	private LinearLayout sharerlbottom;
	private RelativeLayout sharerl;
	private TextView sharerlbottom1;

	// 删除图片
	private ImageView mIvDelete;
	/**
	 * These public static fields hold one value for the whole process: each opened run overwrites
	 * mapID, and each share-info reply overwrites count, date1 and totalKils.
	 */
	public static String mapID="";
	private String mUid;
	public static String count="";
	public static String date1="";
	public static String totalKils="";
	private ImageView iv_shuiyin;

	private ImageView mIvYuemaApp;
	private LinearLayout mLlShareBelowPic;
	private ImageView mIvUserHead;
	private TextView mTvTotalDis;
	//判断是否是上传的数据
	private String mIsUp;
	//获取屏幕的宽和高
	private int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call has
		// to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.runfinish_for_his_data_gaode);
		// Paired with the unregister in onDestroy. The activity also posts "share" strings itself,
		// and those reach onEventMainThread but match no tag there.
		EventBus.getDefault().register(RunFinishHisGaode.this);

		// Created in onCreate, so it runs on the main thread and can draw on the map directly.
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// What 100 carries the route reply as JSON text in msg.obj; a null bean, route or
				// runTrack at any level leaves the map empty.
				case 100: {
					// 方式 1：通过在线路线链接获取
					AskRouteByIDBean info = JsonUtils.object(
							msg.obj.toString(), AskRouteByIDBean.class);
					if (info != null) {
						if (info.route != null) {
							if (info.route.runTrack != null) {
								String points = info.route.runTrack;
								getGPSLocations(points);
							}
						}
					}
					break;
				}
				// What 101 reads the cached route file instead; an empty result draws nothing.
				case 101: {
					// 方式 2：通过本地缓存路线获取
					String mRouteInfoBeanFile = UIutils.readFile(mFileName);
					if(!TextUtils.isEmpty(mRouteInfoBeanFile)){
						getGPSLocations(mRouteInfoBeanFile.toString());
					}
					break;
				}
				default:
					break;
				}
			}
		};

		// 获取传来的参数
		Bundle bundle = this.getIntent().getExtras();
		// Every figure arrives as a string and is shown or passed on as is, without parsing.
		kilString = bundle.getString("totalKil");
		totalTimesString = bundle.getString("totalTime");
		totalPaceString = bundle.getString("totalPace");
		kcalString = bundle.getString("Kcal");

		// mapID keys both the route request in getMap and the delete request in onClick.
		mapID = bundle.getString("mapID");
		mapType = bundle.getString("mapType");
		// Stays null when the extra is absent; only the exact string "false" blocks deletion.
		mIsUp = bundle.getString("isUpLoad");
		mFileName = bundle.getString("fileName");
	}

	@Override
	protected void initControl() {
		runfinish_his_show_path_ll = (LinearLayout) findViewById(R.id.runfinish_his_show_path_ll);
		runfinish_his_show_details_ll = (LinearLayout) findViewById(R.id.runfinish_his_show_details_ll);
		runfinish_his_show_pace_ll = (LinearLayout) findViewById(R.id.runfinish_his_show_pace_ll);
		runfinish_his_show_path_ll.setOnClickListener(RunFinishHisGaode.this);
		runfinish_his_show_details_ll.setOnClickListener(RunFinishHisGaode.this);
		runfinish_his_show_pace_ll.setOnClickListener(RunFinishHisGaode.this);

		shareImageView = (ImageView) this
				.findViewById(R.id.activity_personal_center_his_ache_share);
		iv_shuiyin = (ImageView) this
				.findViewById(R.id.iv_shuiyin);
		sharedonetxt = (ImageView) this.findViewById(R.id.sharedonetxt);
		sharerlbottom = (LinearLayout) this.findViewById(R.id.sharerlbottom);
		sharerl = (RelativeLayout) this.findViewById(R.id.sharerll);
		// The share panel starts hidden and is shown only by the share button.
		sharerlbottom.setVisibility(View.GONE); // 底部消失
		// 历史跑步，vp、adapter
		viewPager = (NoScrollViewpager) this.findViewById(R.id.his_vp);
		// In this class the page changes only through setCurrentItem in the tab clicks, whose
		// indexes 0, 1 and 2 must match the factory's fragment order.
		myViewPagerAdapter=new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(myViewPagerAdapter);

		// 删除与分享
		mIvDelete = (ImageView) this
				.findViewById(R.id.iv_run_data_delete);
		mIvDelete.setOnClickListener(RunFinishHisGaode.this);
		sharedonetxt.setOnClickListener(RunFinishHisGaode.this);
		sharerlbottom.setOnClickListener(RunFinishHisGaode.this);
		shareImageView.setOnClickListener(RunFinishHisGaode.this);
		iv_shuiyin.setOnClickListener(RunFinishHisGaode.this);
		// Each button and its surrounding layout share one click case, so the larger touch area
		// acts the same way.
		findViewById(R.id.sharedonetxt_ll).setOnClickListener(RunFinishHisGaode.this);
		findViewById(R.id.iv_shuiyin_ll).setOnClickListener(RunFinishHisGaode.this);
		findViewById(R.id.activity_personal_center_his_ache_share_ll).setOnClickListener(RunFinishHisGaode.this);
		findViewById(R.id.iv_run_data_delete_ll).setOnClickListener(RunFinishHisGaode.this);

		//创建分享图片源
		mIvYuemaApp = (ImageView) this.findViewById(R.id.iv_yuema_app);
		mLlShareBelowPic = (LinearLayout) this.findViewById(R.id.ll_share_below_pic);
		mIvUserHead = (ImageView) this.findViewById(R.id.iv_share_head);
		mTvTotalDis = (TextView) this.findViewById(R.id.tv_share_total_km);

		//分享内容的data数据和图片
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
		// Six share targets in a three-column grid, giving two rows. The label array and the icon
		// array are matched by index, so both must keep the same order and length.
		recyclerView.addItemDecoration(new SpacesItemDecoration(50));
		recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		String[] datasetTVs = {"微信","朋友圈",getResources().getString(R.string.tencent_qq),getResources().getString(R.string.qzone),"新浪微博","FaceBook"};
		int[] bitmap = {R.drawable.logo_wechat, R.drawable.logo_wechatmoments,  R.drawable.logo_qq,
				R.drawable.logo_qzone, R.drawable.logo_sinaweibo,  R.drawable.logo_facebook};
		// The adapter receives the distance, pace and calorie strings as they stand when
		// initControl runs.
		HisRunningRecyclerViewAdapter hisRunningRecyclerViewAdapter =
				new HisRunningRecyclerViewAdapter(datasetTVs, bitmap,this,kilString,totalPaceString,kcalString);
		recyclerView.setAdapter(hisRunningRecyclerViewAdapter);
		// 默认选中路线
		setSelect(runfinish_his_show_path_ll, 0); // 路线
		// 加载控件
		lp = new LoadingPop(this);
		lp.start();
		// The share icon appears 300 ms later, at the same moment the loading popup stops.
		shareImageView.postDelayed(new Runnable() {
			public void run() {
				shareImageView.setVisibility(View.VISIBLE);
				lp.stop();
			}
		}, 300);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void getMap(AMap amap) {
		// Stored for getGPSLocations and for the screenshot in handlercount; a share reply that
		// arrives before this call skips the screenshot.
		this.amap = amap;
		// 路线: 在线获取, 失败时读本地缓存 (mhandler)
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Request type "2" with the run's id. The reply goes to mhandler, where case 100 draws the
		// fetched route and case 101 falls back to the cached file.
		params.put("token", PreferenceUtils.getToken(this));
		params.put("lang", SysConstants.LANG);
		params.put("type", "2");
		params.put("id", mapID);
		VolleyJson.postJson("http://api.example:9999/marathon/run/log/getRouteById", mhandler, params, this);
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap,int status) {
		// Both screenshot overloads do the same thing: save the bitmap, then post "share" on
		// EventBus. This class's own subscriber ignores that tag.
		UIutils.saveBitmap(bitmap);
		EventBus.getDefault().post("share");
	}
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		UIutils.saveBitmap(bitmap);
		EventBus.getDefault().post("share");
	}


	/**
	 * 根据传过来的点重新绘制路线
	 *
	 * @param pathString 以"|"分隔的"纬度,经度"点串 (本地路线文件的点后另有"~速度")
	 */
	private void getGPSLocations(String pathString) {
		// Builds the polyline points and their camera bounds in one pass. Example:
		// "31.2,121.4~3.5|31.3,121.5" splits on "|" into two items, and the first item drops its
		// "~3.5" part. Both items yield points, so the line is drawn and the camera fits both.
		List<LatLng> WayPoints = new ArrayList<>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		String[] locationString = pathString.split("\\|");
		double maxlatitude = 0, minlatitude = 0, maxlongitude = 0, minlongitude = 0;
		for (int i = 0; i < locationString.length; i++) {
			String item = locationString[i];
			String[] doubleString = item.split("~")[0].split(",");
			// Items with no comma or an empty latitude are skipped. A non-numeric part makes
			// parseDouble throw NumberFormatException, which is not caught here.
			if (doubleString.length > 1 && !TextUtils.isEmpty(doubleString[0])) {
				double latitude = Double.parseDouble(doubleString[0]);
				double longitude = Double.parseDouble(doubleString[1]);
				if (i == 0) {
					maxlatitude = latitude;
					maxlongitude = longitude;
					minlatitude = latitude;
					minlongitude = longitude;
				}
				// With mapType "2", the point is shifted from WGS84 to GCJ-02 before it is stored;
				// mapType must not be null at this point.
				if (mapType.equals("2")) {
					double[] result = getOffsetLocation(latitude, longitude);
					latitude = result[0];
					longitude = result[1];
				}

				WayPoints.add(new LatLng(latitude, longitude));
				// Every kept point is included in the builder, so the bounds cover the whole
				// route; the includes below only add points that are already in it.
				builder.include(new LatLng(latitude, longitude));
				if (maxlatitude < latitude) {
					maxlatitude = latitude;
					builder.include(new LatLng(latitude, longitude));
				}
				if (minlatitude > latitude) {
					minlatitude = latitude;
					builder.include(new LatLng(latitude, longitude));
				}
				if (maxlongitude < longitude) {
					maxlongitude = longitude;
					builder.include(new LatLng(latitude, longitude));
				}
				if (minlongitude > longitude) {
					minlongitude = longitude;
					builder.include(new LatLng(latitude, longitude));
				}
			}
		}

		PolylineOptions options = new PolylineOptions();
		options.addAll(WayPoints);
		// The blue, 8 dp line is added even when there are no points. The camera moves only for
		// two or more points, with 75 dp of padding.
		amap.addPolyline(options.color(Color.rgb(0x4D, 0x76, 0xEE)).width(UIUtils.dip2Px(8)));
		if (WayPoints.size() > 1) {
			latLngBounds = builder.build();
			amap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, UIUtils.dip2Px(75)));
		}
	}

	@Override
	protected void initData() {

		// 删除本次记录
		delHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 100:
						PersonalRunningData commonResult = JsonUtils.object(
								msg.obj.toString(), PersonalRunningData.class);
						if (commonResult.opResult.getRetCode() == 601) {
							Toast.makeText(getApplicationContext(),
									commonResult.opResult.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
						if (commonResult.opResult.getRetCode() == 602) {
							Toast.makeText(getApplicationContext(),
									commonResult.opResult.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
						finish();
						break;
					case 101:
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT)
								.show();

						break;
				}
			}
		};
		// 用过SD卡里面的
		String pathurl = null;
		// Uses the rounded picture saved on external storage. If any step here throws, the head
		// image is loaded with Glide from the "share_picUrl" preference instead, cropped to a
		// circle, with a default image on load or error.
		try {
			pathurl = Environment.getExternalStorageDirectory()
					+ "/irun_my_after.png";
			Bitmap bitmap = BitmapFactory.decodeFile(pathurl);
			bitmap = UIutils.makeRoundCorner( bitmap);//构造处理后的图片
			mIvUserHead.setImageBitmap(bitmap);
		} catch (Exception e) {
			String picUrl = PreferenceUtils.getString(getApplicationContext(), "share_picUrl");
			Glide.with(getApplicationContext())
					.load(picUrl)
					.placeholder(R.drawable.match_default)
					.error(R.drawable.match_default)
					.transform(new BitmapTransformation[]{new CircleTransform(UsualApplication.mContext)})
					.into(mIvUserHead);//头像本地化处理，图片设置圆角
		}
	}
	/**
	 * Resets all three tabs to their off look, then lights the tab at position: 0 is route, 1 is
	 * details, 2 is pace. Each tab layout must hold its ImageView at child 0 and its TextView at
	 * child 1.
	 */
	private void setSelect(View v, int position) {
		selectDefault();
		LinearLayout tempLayout = (LinearLayout) v;
		ImageView imageView = (ImageView) tempLayout.getChildAt(0);
		TextView textView = (TextView) tempLayout.getChildAt(1);
		textView.setTextColor(getResources().getColor(R.color.loginbtn_back));
		switch (position) {
		case 0:
			imageView.setImageResource(R.drawable.path_on);
			break;
		case 1:
			imageView.setImageResource(R.drawable.details_on);
			break;
		case 2:
			imageView.setImageResource(R.drawable.pace_on);
			break;
		}
		// 切换标签时隐藏分享面板
		if (mLastPos != -1 && mLastPos != position) {
			// The panel closes only when the previous tab differs from this one, because
			// handlercount builds share content from the current page.
			if (sharerl != null && sharerlbottom != null) {
				sharerl.setVisibility(View.GONE);
				sharerlbottom.setVisibility(View.GONE);
			}
		}
		mLastPos = position;
	}
	/**
	 * Every tab gets its off icon and the grey text color 0xBABAB9.
	 */
	private void selectDefault() {
		LinearLayout tempLayout = runfinish_his_show_pace_ll;
		ImageView imageView = ((ImageView) tempLayout.getChildAt(0));
		imageView.setImageResource(R.drawable.pace_off);
		TextView textView = (TextView) tempLayout.getChildAt(1);
		textView.setTextColor(Color.rgb(0xba, 0xba, 0xb9));

		tempLayout = runfinish_his_show_path_ll;
		imageView = ((ImageView) tempLayout.getChildAt(0));
		imageView.setImageResource(R.drawable.path_off);
		textView = (TextView) tempLayout.getChildAt(1);
		textView.setTextColor(Color.rgb(0xba, 0xba, 0xb9));

		tempLayout = runfinish_his_show_details_ll;
		imageView = ((ImageView) tempLayout.getChildAt(0));
		imageView.setImageResource(R.drawable.details_off);
		textView = (TextView) tempLayout.getChildAt(1);
		textView.setTextColor(Color.rgb(0xba, 0xba, 0xb9));

	}
	/**
	 * Handles the share-info reply. On retCode 0 it stores the user's figures, refreshes the
	 * distance text, renders the common share images, records the page in
	 * HisRunningRecyclerViewAdapter.curFrgPos, and then prepares the current page's own share
	 * content. Any other code does nothing, and a JSONException is only printed.
	 */
	private Handler handlercount = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					String data = msg.obj.toString();
					JSONObject obj;
					try {
						obj = new JSONObject(data);
						int retcode = (Integer) obj.getJSONObject("opResult")
								.get("retCode");
						if (retcode == 0) {
							JSONObject data1 = obj
									.getJSONObject("result");
							mUid=data1.optString("uid");
							count=data1.optString("count");
							date1=data1.optString("date");
							totalKils=data1.optString("totalKils");
							//重新设置总千米数
							mTvTotalDis.setText(totalKils);
                      //分享默认图创建
							createCommonShare();
							// Page 0 posts a RunShareInfo on EventBus and asks the map for a
							// screenshot, which onMapScreenShot answers. Page 1 and every other
							// page post a tag on RxBus instead. Before a map exists, page 0 posts
							// the info but takes no screenshot.
							int currentItem = viewPager.getCurrentItem();
							HisRunningRecyclerViewAdapter.curFrgPos = currentItem;
							if (currentItem == 0){
								RunShareInfo info = new RunShareInfo();
								info.totalKils = totalKils;
								info.uid = mUid;
								info.userName = PreferenceUtils.getString(getApplicationContext(),"USER_NAME");
								info.picHead = PreferenceUtils.getString(getApplicationContext(),"share_picUrl");
								EventBus.getDefault().post(info);
								//获取Map截图
								if (amap != null){
									amap.getMapScreenShot(RunFinishHisGaode.this);
								}
							}else if(currentItem == 1){
								shareDetailData();
							}else {
								sharePaceData();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	private NoScrollViewpager viewPager;
	private MyViewPagerAdapter myViewPagerAdapter;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	case R.id.sharerlbottom:
		sharerl.setVisibility(View.GONE);
		sharerlbottom.setVisibility(View.GONE);
		break;
	case R.id.activity_personal_center_his_ache_share_ll:
	case R.id.activity_personal_center_his_ache_share:
		// Sharing needs a network; without one, only a toast appears.
		boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
		if (!networkAvailable){
			Toast.makeText(this,"当前没有网络，无法分享",Toast.LENGTH_SHORT).show();
		}else{
			// The panel appears 300 ms after the loading popup starts, while the share-info
			// request runs alongside; its reply goes to handlercount.
			lp = new LoadingPop(this);
			lp.start();
			sharerlbottom.postDelayed(new Runnable() {
				public void run() {
					sharerl.setVisibility(View.VISIBLE);
					sharerlbottom.setVisibility(View.VISIBLE);
					lp.stop();
				}
			}, 300);
		Map<String, String> parm = new HashMap<String, String>();
		parm.put("lang", SysConstants.LANG);
		parm.put("token", PreferenceUtils.getToken(this));
		VolleyJson.postJson(
				"http://api.example:9999/marathon/run/shareinfo", handlercount,
				parm, this);
		}
		break;
	case R.id.sharedonetxt_ll:
	case R.id.sharedonetxt:
		finish();
		break;
			case R.id.iv_run_data_delete_ll:
			case R.id.iv_run_data_delete:
				// Runs that have not been uploaded are never deleted here; the two toasts differ
				// only in whether a network is present.
				if (mIsUp != null && "false".equals(mIsUp)){
					if (NetworkUtil.isNetworkAvailable(this)){
						Toast.makeText(this,"检测到该数据未上传，请重新进入该页面",Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(this,"没有网络，数据未上传，暂时删除",Toast.LENGTH_SHORT).show();

					}
					return ;
				}
				// 删除本次记录
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Deletion needs confirmation. The positive button posts mapID with the token, and
				// the reply goes to delHandler.
				builder.setTitle(getResources().getString(R.string.attention));
				builder.setMessage(getResources().getString(R.string.confirm_del));
				builder.setIcon(R.drawable.ic_launcher);
				builder.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LinkedHashMap<String, String> params = new LinkedHashMap<>();
								params.put("token", PreferenceUtils.getToken(context));
								params.put("lang", SysConstants.LANG);
								params.put("id", mapID);
								VolleyJson.postJson(
										"http://api.example:9999/marathon/run/delrunInfo"
										, delHandler, params, context);
							}
						});
				builder.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
	case R.id.iv_shuiyin_ll:
	case R.id.iv_shuiyin:
		// Passes distance, pace and time on to the photo filter screen as the same strings
		// received.
		Intent intent = new Intent(this, PhotoFilterActivity.class)
				.putExtra("totalKil", kilString)
				.putExtra("totalPace", totalPaceString)
				.putExtra("totalTime", totalTimesString);
		startActivity(intent);
		break;
		// Each tab click updates the tab look before moving the pager to the same index.
		case R.id.runfinish_his_show_path_ll:
			setSelect(v, 0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.runfinish_his_show_details_ll:
			setSelect(v, 1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.runfinish_his_show_pace_ll:
			setSelect(v, 2);
			viewPager.setCurrentItem(2);
			break;
		}
	}
	/**
	 * Ellipsoid values for the offset formulas; a and the eccentricity squared set the radii of
	 * curvature used in getOffsetLocation.
	 */
	static final double pi = 3.14159265358979324 /* 圆周率 */,
			semiMajorAxis = 6378245.0 /* 椭球的长半轴a */,
			eccentricitySquared = 0.00669342162296594323 /* 第一偏心率平方 */;

	/**
	 * 纬度转换
	 */
	private static double transformLat(final double x, final double y) {
		// x and y arrive already shifted by getOffsetLocation. The result is treated as an arc
		// length in the same unit as semiMajorAxis, and getOffsetLocation turns it into degrees.
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 经度转换
	 */
	private static double transformLon(final double x, final double y) {
		// Same structure as transformLat, for longitude, with its own polynomial and with the sine
		// terms taken over x.
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0
				* pi)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 偏移函数。 WGS84(gps坐标) —> gcj02（火星坐标）
	 *
	 * @param wgLat 纬度
	 * @param wgLon 经度
	 * @return 加入偏移量后的坐标值
	 */
	private static double[] getOffsetLocation(double wgLat, double wgLon) {
		// Worked number: at latitude 0, magic is 1, so the north-south radius is a(1-e²) ≈
		// 6335552.7 and the east-west radius is a = 6378245. Dividing an offset by these and
		// scaling by 180/pi gives degrees.
		double[] latlng = new double[2];
		double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
		double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		// magic becomes 1 - e²·sin²(lat); magic·sqrtMagic is its 1.5 power, the divisor of the
		// meridian radius, and a/sqrtMagic·cos(lat) is the radius of the latitude circle.
		magic = 1 - eccentricitySquared * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0)
				/ ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0)
				/ (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
		// The offsets are added to the input, so the point is moved rather than replaced; the
		// result holds latitude first, then longitude.
		latlng[0] = wgLat + dLat;
		latlng[1] = wgLon + dLon;
		return latlng;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so the finished activity no longer receives events.
		EventBus.getDefault().unregister(RunFinishHisGaode.this);
	}
	@Subscribe
	public void onEventMainThread(String tag){
		// Only this tag closes the share panel; every other string, including "share", is ignored.
		if ("share_cancel_btn_from_RunFinishHisGaode".equals(tag)){
			if (sharerl != null && sharerlbottom != null) {
				Log.e("RunFinishHisGaode","sharerl != null:"+tag);
				sharerl.setVisibility(View.GONE);
				sharerlbottom.setVisibility(View.GONE);
			}
			Log.e("RunFinishHisGaode","sharerl == null:"+tag);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front, so share images left from a previous share are gone
		// before a new one starts.
		cancelShareAndDelPic();
	}
	private void cancelShareAndDelPic(){
		// Twelve fixed names under runderful/share on external storage; runShareHead.png and
		// runShareBelow.png are the files that createCommonShare writes.
		String[] paths = {"113.png", "111.png", "112.png", "110.png","runShareHead.png", "runShareBelow.png",
				"runPace01.png","runPace02.png", "runPaceAll.png", "runDetail01.png", "runDetail02.png", "runDetailAll.png"};
		for (int i = 0; i < paths.length; i++) {
			String path = Environment.getExternalStorageDirectory() + "/runderful/share/" + paths[i];
			FileUtil.deleteFile(path);
		}
	}
	/**
	 * Renders the logo view and the panel below the picture into two files without showing them.
	 * Both views are measured without constraints and laid out by hand so that their drawing
	 * caches exist off screen. The caches are read in a posted runnable, after this layout pass.
	 */
	private void createCommonShare() {
		screenWidth = UIutils.getScreenWidth(this);
		screenHeight = UIutils.getScreenHeight(this);
		//测量Logo图
		mIvYuemaApp.measure(View.MeasureSpec.makeMeasureSpec(0 ,View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0 ,View.MeasureSpec.UNSPECIFIED));
		// The logo is laid out at full screen width and its own measured height; the panel keeps
		// its measured size and is scaled to screen width later.
		mIvYuemaApp.layout(0, 0, screenWidth, mIvYuemaApp.getMeasuredHeight());
		mIvYuemaApp.setDrawingCacheEnabled(true);
		mLlShareBelowPic.measure(View.MeasureSpec.makeMeasureSpec(0 ,View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0 ,View.MeasureSpec.UNSPECIFIED));
		mLlShareBelowPic.layout(0, 0, mLlShareBelowPic.getMeasuredWidth(), mLlShareBelowPic.getMeasuredHeight());
		mLlShareBelowPic.setDrawingCacheEnabled(true);
		mLlShareBelowPic.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bmpYuemaApp = mIvYuemaApp.getDrawingCache();
				//分别获取两张图片
				Bitmap bitmapSharePic = mLlShareBelowPic.getDrawingCache();
				//按屏幕宽度缩放
				bitmapSharePic = UIutils.zoomImg(bitmapSharePic, screenWidth);
				// The panel bitmap is saved as runShareHead.png and the logo as runShareBelow.png.
				UIutils.saveBitmap(bitmapSharePic, "runShareHead.png");
				UIutils.saveBitmap(bmpYuemaApp, "runShareBelow.png");
			}
		});
	}
	private void shareDetailData() {
		// Posts only the tag string on RxBus, with no other data; sharePaceData works the same
		// way.
		RxBus.getDefault().post("shareDetailData");//数据分发
	}
	private void sharePaceData() {
		RxBus.getDefault().post("sharePaceData");//数据分发
	}
	private void shareMapData() {
	}
	/**
	 * Pages come from RunningHisFragmentFactory by position. As a state pager adapter, it may
	 * destroy and recreate fragments, so getItem must build a complete fragment each time. Page 0
	 * also receives the local route file name as "fileName".
	 */
	class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0){
				Bundle bundle = new Bundle();
				bundle.putString("fileName", mFileName);
				fragment = RunningHisFragmentFactory.getFragment(position);
				fragment.setArguments(bundle );
			}else {
				fragment = RunningHisFragmentFactory.getFragment(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count is whatever the factory reports, while the tabs in onClick use only
			// indexes 0 to 2.
			return RunningHisFragmentFactory.getCount();
		}
	}
}
