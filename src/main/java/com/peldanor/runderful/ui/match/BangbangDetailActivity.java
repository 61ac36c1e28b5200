/*
 * Shows the details of one help post, fetched by the publishID extra, and lets the viewer bookmark
 * it, message its author, share it as a composed image or, as the author, edit or delete it. Each
 * network call is made through VolleyJson.postJson with a LinkedHashMap of form fields and a
 * Handler that gets the reply as msg.what 100 with the JSON in msg.obj. Four Handlers are built in
 * onCreate: detail, bookmark, un-bookmark and close. detailHandler fills the views and stores the
 * parsed post in info, which the message and chat branch of onClick reads later. Share images are
 * composed from several laid-out views, and onResume deletes files under the share folder.
 * EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.peldanor.runderful.ui.match;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.BangShareRecyclerViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.BangbangInfoDetail;
import com.peldanor.runderful.pojo.CloseBangBangBean;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.ImPersonalData;
import com.selnora.client.util.ImageNickGet;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wlf.filedownloader.base.Log;
import org.wlf.filedownloader.util.NetworkUtil;

/**
 * Screen for a single post; most UI state is derived from the detail reply and from the text
 * currently shown on the bookmark and message buttons.
 */
public class BangbangDetailActivity extends UsualActivity implements
		View.OnClickListener {

	private LinearLayout showDetailLinearLayout;
	private ProgressBar progressBar;
	private TextView titleTextView;
	private TextView nicknameTextView;// 用户名
	private TextView dateTextView;// 日期
	private TextView matchNameTextView;// 赛事名称
	private TextView helpForTextView;// 求助内容
	private TextView paymenTextView;// 支付金额
	/**
	 * Handles the reply to the delete (close) request sent from the confirm dialog.
	 */
	private Handler closeBangbangHandler;
	private Handler detailHandler;
	/**
	 * Its text doubles as the bookmark state: equal to R.string.collected means bookmarked,
	 * anything else means not.
	 */
	private TextView collecTextView;// 收藏
	private TextView activity_bangbang_detail_sex_tv;
	private TextView bangbang_details_close;
	private Handler cancleCollectHandler;
	private Handler collectHandler;
	/**
	 * For other users' posts this starts a chat; for the viewer's own post detailHandler turns its
	 * text into the delete label, and onClick branches on that text.
	 */
	private TextView sendMsgTextView;// 发送私信
	private TextView contentTextView;// 求助详情
	private ImageView returnImageView;
	private ImageView publishStateImageView;
	private LinearLayout returnLinearLayout;
	/**
	 * Request fields for the detail call, filled in initData; detailHandler reads its lang entry
	 * to choose between the _zh and _cn names.
	 */
	private LinkedHashMap<String, String> params;
	private ImageView headerImageView;
	private TextView item_friends_help_titlename_tv;
	private ImageView item_frinds_gender_iv;
	/**
	 * Author id from the detail reply; stays null until the reply arrives, so header clicks before
	 * then do nothing.
	 */
	private String userId;
	private TextView mTvPayText;
	private TextView mTvServiceType;
	private TextView mTvMatchType;
	private ImageView mIvShareFreindDetail;
	private View mShareWord;
	private String sex;
	private ImageView mIvCollection;
	private TextView mTvDetailEdit;
	private LinearLayout mLlPace;
	private TextView mTvPace;
	private LinearLayout mLlMatchStyle;
	private TextView mTvMatchStyle;
	private LinearLayout mLlCollectOrEdit;
	private ImageView mIvEditIcon;
	private TextView collocTextView;
	private String publishID;
	/**
	 * Passed to ChatActivity under the key BangbangActivity when a chat is opened from this
	 * screen.
	 */
	private static final int BANGBANGFLAG = 18;
	/**
	 * Static, so it is shared by every instance of this screen; set to 2 just before a chat is
	 * opened and sent as the Flags extra.
	 */
	private static int Flags = 0;
	private LinearLayout mLlYuemaApp;
	private RelativeLayout mRlTitle;
	private LinearLayout mLlDetailData;
	private LinearLayout mLlShareTitle;
	private LinearLayout mLlHeadDes;
	private View mViewMargin10;

	private LinearLayout sharerlbottom;
	private RelativeLayout sharerl;
	private TextView sharerlbottom1;
	private ImageView sharedonetxt;
	/**
	 * Parsed detail reply; null until detailHandler has run, and the chat branch of onClick reads
	 * detail.get(0) from it.
	 */
	private BangbangInfoDetail info;
	/**
	 * Cleared by initData; initDataWithoutContext only sends its own detail request while this is
	 * still true.
	 */
	Boolean isFirstInit = true;

	
	/**
	 * Registers with EventBus first so share-cancel events can reach this instance, builds the
	 * four reply handlers, reads publishID, then binds views and listeners. The launching Intent
	 * must carry extras with a publishID string, or getExtras() returns null and the call fails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangbang_details_twooo);
		EventBus.getDefault().register(this);
		collectHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// A successful bookmark reply switches the label and icon to the bookmarked state,
				// and that label is what the next tap compares against.
				case 100:
					collecTextView.setText(getApplicationContext()
							.getResources().getString(R.string.collected));
					mIvCollection.setImageResource(R.drawable.frind_detail_collection_click);
					break;
				default:
					break;
				}
			};
		};
		cancleCollectHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// A successful un-bookmark reply restores the plain label and icon, so the next
				// tap sends an add request.
				case 100:
					collecTextView.setText(getApplicationContext()
							.getResources().getString(R.string.collect));
					mIvCollection.setImageResource(R.drawable.frind_detail_collection);

					break;
				default:
					break;
				}
			};
		};
		// Read before any request is built, because every request in this class sends publishID.
		publishID = getIntent().getExtras().getString("publishID");
		detailHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					// The reply object is turned into a string by concatenation before parsing, so
					// a null obj becomes the text "null".
					info = JsonUtils.object("" + msg.obj,
							BangbangInfoDetail.class);
					Log.e("info", "id:"
							+ info.sameUserId + "是否收藏:" + info.flag);
					// Views are only filled when the reply has at least one detail entry; every
					// field below comes from entry 0.
					if (info.detail != null && info.detail.size() > 0) {
						String sex = info.detail.get(0).getUsex();
						userId = info.detail.get(0).getUserId();
						// Gender icon: "1" picks the male drawable, "2" the female one, and any
						// other value leaves the layout's default image.
						if ("1".equals(sex)) {
							item_frinds_gender_iv
									.setImageResource(R.drawable.freind_help_gender_male);
						} else if ("2".equals(sex)) {
							item_frinds_gender_iv
									.setImageResource(R.drawable.freind_help_gender_female);
						}

						nicknameTextView.setText(info.detail.get(0).aliasName);
						// A null publish date, or the sentinel date tested here, shows 待定 instead
						// of a date.
						if (info.detail.get(0).publishDate != null && !info.detail.get(0).publishDate.equals("3000-01-01")) {
							dateTextView.setText(info.detail.get(0).publishDate);
						} else {
							dateTextView.setText("待定");
						}
						item_friends_help_titlename_tv
								.setText(info.detail.get(0).title);
						
						/*------------------乐跑节奏，赛事风格------------------------*/
						if ("全程陪跑".equals(info.detail.get(0).serviceTypeName_cn) ||
								getResources().getString(R.string.yueren_run).equals(info.detail.get(0).serviceTypeName_cn)) {
							// Pace and match-style rows are only shown for the two service types
							// matched above and are hidden for all others. The match type maps "1"
							// to full and "2" to half, and any other value shows 其他.
							mLlPace.setVisibility(View.VISIBLE);
							mTvPace.setText(info.detail.get(0).paceScore);
							mLlMatchStyle.setVisibility(View.VISIBLE);
							String type = info.detail.get(0).matchType;
							if ("1".equals(type)) {
								mTvMatchStyle.setText(R.string.all_horse_s);
							} else if ("2".equals(type)) {
								mTvMatchStyle.setText(R.string.half_horse_s);
							} else {
								mTvMatchStyle.setText("其他");
							}
						} else {
							mLlPace.setVisibility(View.GONE);
							mLlMatchStyle.setVisibility(View.GONE);
						}
						/*------------------乐跑节奏，赛事风格------------------------*/
						
						if (params.get("lang").equals("zh-hk")) {
							matchNameTextView
									.setText(info.detail.get(0).matchName_zh);
							helpForTextView
									.setText(info.detail.get(0).serviceTypeName_zh);
						}else {
							matchNameTextView
							.setText(info.detail.get(0).matchName_cn);
					helpForTextView
							.setText(info.detail.get(0).serviceTypeName_cn);
						}
						//详情数据
						if (info.detail.get(0).serviceType.equals("1")) {
							mTvPayText.setText(getResources().getString(
									R.string.payment_required)
									+ ": ");
							mTvServiceType
									.setBackgroundResource(R.drawable.item_service_provide_shape);
							mTvServiceType.setText(context.getResources()
									.getString(R.string.offer_service));
						} else {
							mTvPayText.setText(getResources().getString(
									R.string.will_to_pay)
									+ ": ");
							mTvServiceType
									.setBackgroundResource(R.drawable.item_service_find_shape);
							mTvServiceType.setText(context.getResources()
									.getString(R.string.find_servive));
						}
						// A payment of exactly "0" hides both the amount and its label. Otherwise
						// the amount is prefixed with ￥, so "50" shows as ￥50.
						if ("0".equals(info.detail.get(0).payment)) {
							paymenTextView.setVisibility(View.GONE);
							mTvPayText.setVisibility(View.GONE);
						} else {
							paymenTextView.setVisibility(View.VISIBLE);
							mTvPayText.setVisibility(View.VISIBLE);
							paymenTextView.setText("￥"
									+ info.detail.get(0).payment);
						}
						//详情数据
						if (!TextUtils.isEmpty(info.detail.get(0).content)) {
							contentTextView.setText(info.detail.get(0).content);
						} else {
							contentTextView.setVisibility(View.GONE);
						}
						Log.e("lcy1027", "自己发布:"+info.sameUserId);
						// When sameUserId is "1" the viewer owns the post: bookmarking is hidden,
						// the message button becomes the delete button and the edit controls
						// appear.
						if("1".equals(info.sameUserId)){
							collecTextView.setVisibility(View.GONE);
							mIvCollection.setVisibility(View.GONE);
							sendMsgTextView.setText(context.getResources().getString(
									R.string.delete));
							mTvDetailEdit.setVisibility(View.VISIBLE);
							mIvEditIcon.setVisibility(View.VISIBLE);
						}
						// flag "0" means not bookmarked; any other value is shown as bookmarked,
						// and this sets the label that later bookmark taps compare against.
						if(info.flag.equals("0")){
							mIvCollection.setImageResource(R.drawable.frind_detail_collection);
							collecTextView.setText(getApplicationContext()
									.getResources().getString(R.string.collect));
						}else{
							mIvCollection.setImageResource(R.drawable.frind_detail_collection_click);
							collecTextView.setText(getApplicationContext()
									.getResources().getString(R.string.collected));
						}
						// The post's gender limit: "1" men only, "2" women only, anything else no
						// limit.
						if (info.detail.get(0).sex.equals("1")) {
							activity_bangbang_detail_sex_tv
									.setText(getResources().getString(
											R.string.limited_men));
						} else if (info.detail.get(0).sex.equals("2")) {
							activity_bangbang_detail_sex_tv
									.setText(getResources().getString(
											R.string.limited_female));
						} else {
							activity_bangbang_detail_sex_tv
									.setText(getResources().getString(
											R.string.no_limited_gender));
						}
						VolleyImageLoader
								.setImage(headerImageView,
										info.detail.get(0).pic,
										BangbangDetailActivity.this,
										R.drawable.match_default,
										R.drawable.match_default, false);
						// The detail panel stays hidden until a non-empty reply has been shown.
						showDetailLinearLayout.setVisibility(View.VISIBLE);
					}
					// The spinner is hidden on every successful reply, even one with no detail
					// entries, in which case the panel stays hidden.
					progressBar.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}

		};
		closeBangbangHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 100:
					CloseBangBangBean bean = JsonUtils.object(msg.obj
							.toString(), CloseBangBangBean.class);
					// Only result "1" counts as a successful delete. The button text then becomes
					// 已经 plus the delete label, which still contains the delete label but no
					// longer equals it. So a later tap on it matches neither the dialog nor the
					// chat branch in onClick and does nothing.
					if (bean.result.equals("1")) {
						Toast.makeText(getApplicationContext(),
								"已删除", Toast.LENGTH_SHORT)
								.show();
						sendMsgTextView.setText("已经"+context.getResources().getString(
								R.string.delete));
						// Broadcasts the delete as a plain string; this class's own subscriber
						// ignores this value.
						EventBus.getDefault().post("delepulish");
					}
					break;

				default:
					break;
				}
			};
		};

		initView();
		initEvent();
	}

	/**
	 * Must run after initView, since it uses the views that initView finds.
	 */
	private void initEvent() {
		mTvDetailEdit.setOnClickListener(this);
		returnImageView.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
		sendMsgTextView.setOnClickListener(this);
		mIvShareFreindDetail.setOnClickListener(this); 
		mShareWord.setOnClickListener(this);
		sharerlbottom.setOnClickListener(this);
	}

	/**
	 * Finds the views and widens the parts that make up the share image to the screen width, so a
	 * capture matches the device width. The share panel's bottom bar starts hidden until an image
	 * has been composed.
	 */
	private void initView() {
		showDetailLinearLayout = (LinearLayout) findViewById(R.id.activity_bangbang_detail_show);
		progressBar = (ProgressBar) findViewById(R.id.activity_bangbang_detail_pb);
		mTvMatchType = (TextView) findViewById(R.id.tv_bangbang_detail_match_type);
		nicknameTextView = (TextView) findViewById(R.id.activity_bangbang_detail_name);
		dateTextView = (TextView) findViewById(R.id.activity_bangbang_detail_date);
		matchNameTextView = (TextView) findViewById(R.id.activity_bangbang_detail_match_name);
		helpForTextView = (TextView) findViewById(R.id.activity_bangbang_detail_help_for_tv);
		paymenTextView = (TextView) findViewById(R.id.activity_bangbang_detail_payment_tv);
		contentTextView = (TextView) findViewById(R.id.activity_bangbang_detail_content);
		returnImageView = (ImageView) findViewById(R.id.go_backgo_back);
		item_frinds_gender_iv = (ImageView) findViewById(R.id.item_frinds_gender_iv);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		collecTextView = (TextView) findViewById(R.id.collect_button);
		sendMsgTextView = (TextView) findViewById(R.id.activity_bangbang_details_send_msg);
		headerImageView = (ImageView) findViewById(R.id.bangbang_detail_header);
		item_friends_help_titlename_tv = (TextView) findViewById(R.id.item_friends_help_titlename_tv);
		activity_bangbang_detail_sex_tv = (TextView) findViewById(R.id.activity_bangbang_detail_sex_tv);
		mTvPayText = (TextView) findViewById(R.id.tv_bangbang_detail_pay_text);
		mTvServiceType = (TextView) findViewById(R.id.item_friends_help_style_tv);
		mIvShareFreindDetail = (ImageView)findViewById(R.id.iv_friend_detail_share);
		mShareWord = findViewById(R.id.iv_friend_detail_share_ll);
		mIvCollection = (ImageView)findViewById(R.id.iv_friend_detail_cellection_icon);
		mTvDetailEdit = (TextView)findViewById(R.id.tv_bangbang_detail_edit);
		headerImageView.setOnClickListener(this);
		mLlPace = (LinearLayout)findViewById(R.id.ll_detail_pace);
		mTvPace = (TextView)findViewById(R.id.tv_bangbang_detail_run_speed);
		mLlMatchStyle = (LinearLayout)findViewById(R.id.ll_detail_match_style);
		mTvMatchStyle = (TextView)findViewById(R.id.tv_bangbang_detail_match_style);
		mLlCollectOrEdit = (LinearLayout)findViewById(R.id.ll_bang_detail_left);
		mIvEditIcon = (ImageView)findViewById(R.id.iv_friend_detail_edit_icon);
		//分享布局Id
		mRlTitle = (RelativeLayout)findViewById(R.id.titlerl);
		mLlYuemaApp = (LinearLayout) findViewById(R.id.ll_yuema_app);

		// 分享布局宽度设为屏幕宽度
		int w = UIutils.getScreenWidth(this);
		mLlDetailData = (LinearLayout)findViewById(R.id.ll_bang_detail_data);
		ViewGroup.LayoutParams ly_params = mLlDetailData.getLayoutParams();
		ly_params.width = w;
		mLlDetailData.setLayoutParams(ly_params);
		mLlShareTitle = (LinearLayout) findViewById(R.id.ll_share_title);
		ViewGroup.LayoutParams sl_params = mLlShareTitle.getLayoutParams();
		sl_params.width = w;
		mLlShareTitle.setLayoutParams(sl_params);
		mLlHeadDes = (LinearLayout) findViewById(R.id.ll_head_des);
		ViewGroup.LayoutParams Hl_params = mLlHeadDes.getLayoutParams();
		Hl_params.width = w;
		mLlHeadDes.setLayoutParams(Hl_params);
		mViewMargin10 = findViewById(R.id.view_margin_10);


		sharerlbottom=(LinearLayout) findViewById(R.id.sharerlbottom);
		sharerl=(RelativeLayout)findViewById(R.id.sharerll);
		sharerlbottom.setVisibility(View.GONE);
		

	}

	@Override
	protected void initControl() {
	}

	/**
	 * Builds the detail request fields, clears isFirstInit so initDataWithoutContext won't send a
	 * second request, sends the detail call, and sets up the share target grid.
	 */
	@Override
	protected void initData() {
		params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(this));
		params.put("publishID", publishID);
		isFirstInit = false;
		VolleyJson.postJson("http://app.example:9999/marathon/service/show/publishInfoDetail",
				detailHandler, params, this);
		
		//--------------分享代码-----------
				
				RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
				
				// Three columns with 50 units of item spacing, which puts the five targets on two
				// rows.
				recyclerView.addItemDecoration(new SpacesItemDecoration(50));
		        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
				 String[] datasetTVs =new String[] { "微信", "朋友圈", getResources().getString(R.string.tencent_qq), "新浪微博", "FaceBook" };
				 
				 // Labels and icons are paired by index, so both arrays must stay the same length
				 // and in the same order.
				 BangShareRecyclerViewAdapter bangShareRecyclerViewAdapter= new BangShareRecyclerViewAdapter(datasetTVs, new int[] {R.drawable.logo_wechat,R.drawable.logo_wechatmoments,R.drawable.logo_qq,R.drawable.logo_sinaweibo,R.drawable.logo_facebook},this);
		 recyclerView.setAdapter(bangShareRecyclerViewAdapter);
	}

	/**
	 * Sends the detail request with its own local field map, but only while isFirstInit is still
	 * true, so after initData has run this method does nothing.
	 */
	@Override
	protected void initDataWithoutContext() {
		if(isFirstInit){
		LinkedHashMap<String, String> params=new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(this));
		params.put("publishID", publishID);
		VolleyJson.postJson("http://app.example:9999/marathon/service/show/publishInfoDetail",
				detailHandler, params, this);
		}
	}

	/**
	 * The visibility of the bookmark label tells which role applies. When it is visible, a tap
	 * toggles the bookmark; when hidden (own post), it opens DoPublishActivity to edit the post.
	 * In both roles a true skipflag shows the login prompt instead; the two language branches pass
	 * identical arguments.
	 */
	public void collectOrEdit(View view) {
		if (collecTextView.getVisibility() == View.VISIBLE) {
			if(PreferenceUtils.getBoolean(this, "skipflag")){
	        	if(SysConstants.LANG.equals("zh-cn")){
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}else{
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}
			}else{
			// Bookmarked state is read from the label text. Removing sends the id as publishID,
			// while adding sends it as article_id; both use type "2".
			if (collecTextView.getText().toString().equals(getString(R.string.collected))) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("token", PreferenceUtils.getToken(context));
				params.put("lang", SysConstants.LANG);
				params.put("type", "2");
				params.put("publishID", publishID);
				VolleyJson.postJson("http://app.example:9999/marathon/myprivate/cancelMyPrivate",
						cancleCollectHandler, params, context);
			} else {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("token", PreferenceUtils.getToken(context));
				params.put("lang", SysConstants.LANG);
				params.put("type", "2");
				params.put("article_id", publishID);
				VolleyJson.postJson("http://app.example:9999/marathon/myprivate/add", collectHandler,
						params, context);
			}
		}
		} else {
			if(PreferenceUtils.getBoolean(this, "skipflag")){
	        	if(SysConstants.LANG.equals("zh-cn")){
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}else{
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}
			}else{
			Intent intent = new Intent(this, DoPublishActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("publishID", publishID);
			intent.putExtras(bundle);
			startActivity(intent);
			}
		}
	}

	/**
	 * Dispatches taps from every listener set in initEvent and initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:// 返回上一个界面
			finish();
			break;
		case R.id.go_backgo_back:// 返回上一个界面
			finish();
			break;
		// Builds a share image: it checks the network, hides the back and share controls so they
		// don't appear in the capture, then measures, lays out and enables the drawing cache on
		// each part at screen width w.
		case R.id.iv_friend_detail_share_ll:
		case R.id.iv_friend_detail_share:

			//检测网络
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.run_share_fail_no_net,
						Toast.LENGTH_SHORT).show();
				return;
			}
			returnImageView.setVisibility(View.INVISIBLE);
			mIvShareFreindDetail.setVisibility(View.INVISIBLE);
			mShareWord.setVisibility(View.INVISIBLE);
			
			 int w = UIutils.getScreenWidth(this);
			 // UNSPECIFIED with size 0 lets the view report its natural size; the layout call then
			 // sets its bounds explicitly, here width w and a height derived from 100.
			 mLlYuemaApp.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				mLlYuemaApp.layout(0, 0, w, UIutils.getHeightPx(this, 100));
				
				
				mLlYuemaApp.setDrawingCacheEnabled(true);
				
				mRlTitle.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				mRlTitle.layout(0, 0, w,
						UIutils.getHeightPx(this,65));
				
				ViewGroup.LayoutParams params_info = mRlTitle.getLayoutParams();
				params_info.width = w;
				mRlTitle.setLayoutParams(params_info);
				
				mRlTitle.setDrawingCacheEnabled(true);
				mLlDetailData.setDrawingCacheEnabled(true);
				// 测量View大小
				mLlDetailData.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				// 发布至屏幕
				mLlDetailData.layout(0, 0, w, mLlDetailData.getMeasuredHeight());
				// Fetches the same view by id again and sets the width w again after the manual
				// layout.
				mLlDetailData = (LinearLayout) findViewById(R.id.ll_bang_detail_data);
				ViewGroup.LayoutParams ly_params = mLlDetailData.getLayoutParams();
				ly_params.width = w;
				mLlDetailData.setLayoutParams(ly_params);
				mLlShareTitle.setDrawingCacheEnabled(true);
				// 测量View大小
				mLlShareTitle.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				// 发布至屏幕
				mLlShareTitle.layout(0, 0, w, mLlShareTitle.getMeasuredHeight());
				mLlShareTitle = (LinearLayout) findViewById(R.id.ll_share_title);
				ViewGroup.LayoutParams sl_params = mLlShareTitle.getLayoutParams();
				sl_params.width = w;
				mLlShareTitle.setLayoutParams(sl_params);
				mLlHeadDes.setDrawingCacheEnabled(true);
				// 测量View大小
				mLlHeadDes.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				// 发布至屏幕
				mLlHeadDes.layout(0, 0, mLlHeadDes.getMeasuredWidth(),
						mLlHeadDes.getMeasuredHeight());
				mLlHeadDes = (LinearLayout) findViewById(R.id.ll_head_des);
				ViewGroup.LayoutParams Hhl_params = mLlHeadDes.getLayoutParams();
				Hhl_params.width = w;
				mLlHeadDes.setLayoutParams(Hhl_params);
				
				mViewMargin10.setDrawingCacheEnabled(true);
				mViewMargin10.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				
				mViewMargin10.layout(0, 0, w,
						UIutils.getHeightPx(this,10));
				
				
				// Posting defers the capture to a later pass of the UI thread's queue, after the
				// manual layouts above, so the drawing caches are read from laid-out views.
				mLlYuemaApp.post(new Runnable() {
					@Override
					public void run() {
						
						Bitmap bmpData = mLlDetailData.getDrawingCache();
						Bitmap bmpTitle = mRlTitle.getDrawingCache();
						Bitmap bmpYuemaApp = mLlYuemaApp.getDrawingCache();
						Bitmap bmpShareTitle = mLlShareTitle
								.getDrawingCache();
						Bitmap bmpHeadDes = mLlHeadDes.getDrawingCache();
						Bitmap bmpMargin = mViewMargin10.getDrawingCache();
						
						InputStream is = getResources().openRawResource(
								R.raw.qr_code_03);
						// The BitmapDrawable is built from the raw QR resource before the stream
						// is closed; a failure while closing is ignored.
						BitmapDrawable bd = new BitmapDrawable(is);
						try {
							is.close();
						} catch (IOException e) {
						}
						Bitmap bmpQR = bd.getBitmap();
						// Intermediate parts are written as bang109 to bang112; the combined
						// result is written as bang113.
						UIutils.saveBitmap(bmpQR, "bang109.jpg");
						UIutils.saveBitmap(bmpData, "bang110.jpg");
						UIutils.saveBitmap(bmpTitle, "bang111.jpg");
						UIutils.saveBitmap(bmpYuemaApp, "bang112.jpg");
						
						// The QR image is scaled to a width derived from 110 through getWidthPx,
						// and the detail block to the screen width w, before being stacked.
						bmpQR = UIutils.zoomImg(bmpQR, UIutils.getWidthPx(BangbangDetailActivity.this, 110));
						bmpData = UIutils.zoomImg(bmpData, w);
						
						// Stacks the title, share title, header, margin, detail, app banner and QR
						// bitmaps into one image, which replaces bmpYuemaApp.
						bmpYuemaApp = UIutils.addBitmapBang(
								BangbangDetailActivity.this, bmpTitle,bmpShareTitle,bmpHeadDes, bmpMargin,
								bmpData, bmpYuemaApp, bmpQR);
						
						UIutils.saveBitmap(bmpYuemaApp, "bang113.jpg");
						
						// Restores the controls hidden before the capture and opens the share
						// panel with its bottom bar.
						returnImageView.setVisibility(View.VISIBLE);
						mIvShareFreindDetail.setVisibility(View.VISIBLE);
						mShareWord.setVisibility(View.VISIBLE);
					
						mIvShareFreindDetail.setVisibility(View.VISIBLE); 
						mShareWord.setVisibility(View.VISIBLE);
						
						sharerl.setVisibility(View.VISIBLE);
						sharerlbottom.setVisibility(View.VISIBLE);
					}
					
				});
			
				
			break;
		// Opens the author's profile only when the detail reply has set userId, the id is not
		// "admin" and skipflag is false; otherwise the tap does nothing.
		case R.id.bangbang_detail_header:
			if(userId!=null){
				if(!"admin".equals(userId)){
					if(!PreferenceUtils.getBoolean(this, "skipflag")){
						startActivity(new Intent(this, ImPersonalData.class)
								.putExtra("name", userId));
					}
				}
			}
			break;
		// Same bookmark toggle as collectOrEdit, for taps on the label itself.
		case R.id.collect_button:

			if(PreferenceUtils.getBoolean(this, "skipflag")){
	        	if(SysConstants.LANG.equals("zh-cn")){
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}else{
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}
			}else{
			if (collecTextView.getText().toString().equals(getString(R.string.collected))) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("token", PreferenceUtils.getToken(context));
				params.put("lang", SysConstants.LANG);
				params.put("type", "2");
				params.put("publishID", publishID);
				VolleyJson.postJson("http://app.example:9999/marathon/myprivate/cancelMyPrivate",
						cancleCollectHandler, params, context);
			} else {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("token", PreferenceUtils.getToken(context));
				params.put("lang", SysConstants.LANG);
				params.put("type", "2");
				params.put("article_id", publishID);
				VolleyJson.postJson("http://app.example:9999/marathon/myprivate/add", collectHandler,
						params, context);
			}
			}
			break;
		case R.id.tv_bangbang_detail_edit:
			Intent intent = new Intent(this, DoPublishActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("publishID", publishID);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// The text of this button picks the action. If it equals the delete label, a confirm
		// dialog is shown. If it only contains it (after a delete), nothing happens. Otherwise a
		// chat with the author opens. A true skipflag shows the login prompt first.
		case R.id.activity_bangbang_details_send_msg:

			if(PreferenceUtils.getBoolean(this, "skipflag")){
	        	if(SysConstants.LANG.equals("zh-cn")){
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}else{
	        		CommonUtil.setSkipPop(this, getResources().getString(R.string.login_bang), R.drawable.skip_bang00);
	        	}
			}else{
			if (sendMsgTextView.getText().toString().contains(context.getResources().getString(
					R.string.delete))) {
				if (sendMsgTextView.getText().toString().equals(context.getResources().getString(
						R.string.delete))) {
					// 发送关闭请求
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(R.string.attention));
					builder.setMessage(getResources().getString(R.string.confirm_del));
					builder.setIcon(R.drawable.ic_launcher);
					builder.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									params.put("lang", SysConstants.LANG);
									params.put("token",
											PreferenceUtils
													.getToken(context));
									// Delete is a status update: states "2" is posted for this
									// publishId, and closeBangbangHandler handles the reply.
									params.put("publishId", publishID);
									params.put("states","2");
									VolleyJson
											.postJson(
													"http://app.example:9999/marathon/service/updategetDetailInfo",
													closeBangbangHandler,
													params,
													context);
								}
							});
					builder.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
				return;
			}
			// The chat branch reads info, so it needs the detail reply to have arrived. A stored
			// icon is looked up under the author id plus "n"; when none is stored, an empty icon
			// is saved with the nickname.
			String icon = "";
			if(PreferenceUtils.containStr(this, info.detail.get(0).userId+"n")){
				icon=PreferenceUtils.getString(this, info.detail.get(0).userId+"n");
			}
			ImageNickGet.saveIconAndNick(this,info.detail.get(0).userId,
					info.detail.get(0).aliasName, icon);
			android.util.Log.e("BnagbangDe的creditScore", info.detail.get(0).getCreditScore()+"");
			// Sets the shared static flag before it is read into the Intent extras.
			Flags = 2;
			startActivity(new Intent(this, ChatActivity.class)
					.putExtra("userId",info.detail.get(0).userId)
					.putExtra("BangbangActivity", BANGBANGFLAG)
					.putExtra("CreditScore", info.detail.get(0).getCreditScore())
					.putExtra("Flags", Flags)
					);
			}
			break;
		// Tapping the bottom bar closes the share panel and the bar.
		case R.id.sharerlbottom:
			sharerl.setVisibility(View.GONE);
			sharerlbottom.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}	

	
	/**
	 * Unregisters from EventBus to match the register call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Closes the share panel when the share adapter's cancel string arrives. The null check covers
	 * events received after registering in onCreate but before initView has found the views.
	 */
	@Subscribe
	public void onEventMainThread(String action) {
		if ("share_cancel_btn_from_BangShare".equals(action)){
			if ((sharerl != null) && (sharerlbottom != null)) {
			sharerl.setVisibility(View.GONE);
			sharerlbottom.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Each time the screen comes back to the front, the generated share images are deleted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cancelShareAndDelPic();
		
	}
	 /**
	  * For each listed name, the path is built from the external storage root plus
	  * /runderful/share/ and passed to FileUtil.deleteFile. bang109 appears twice in the list, so
	  * it is deleted twice, and bang113 is not in the list.
	  */
	 private void cancelShareAndDelPic() {//删除生成的分享图片
		final String[] strArray = new String[] {
				
				 "bang109.jpg",
				 "bang111.jpg",
				 "bang112.jpg",
				 "bang110.jpg",
				 "bang109.jpg"
		};

		for (int i = 0; i < strArray.length; i++) {
			
						String path = Environment.getExternalStorageDirectory()
								+ "/runderful/share/" + strArray[i];
					FileUtil.deleteFile(path);
		}
	}

}
