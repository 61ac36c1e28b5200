/*
 * Shows the user's profile (nickname, sex, age, height, weight, province and city, avatar) and
 * lets each field be edited. onResume posts a profile request, and personalHandler copies the
 * reply into the row text views and the avatar, caching height in preferences. A row click records
 * the field in selectFlag and opens a picker pop, or for the nickname a separate activity. When a
 * tvOk click reaches onClick, it copies the pop's static selection into the row and posts an
 * update answered on nullHandler. An avatar from camera or gallery goes through the system crop
 * activity into a fixed PNG on external storage; that file is uploaded, and dealSuccResponse
 * reloads the profile with headerIconFlag set.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.EditPersonalMsgBean;
import com.peldanor.runderful.ui.pop.AddressPop;
import com.peldanor.runderful.ui.pop.AgePop;
import com.peldanor.runderful.ui.pop.HeightPop;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.ui.pop.SexPop;
import com.peldanor.runderful.ui.pop.WeightPop;
import com.peldanor.runderful.util.CircleTransform;
import com.easemob.chatuidemo.DemoHelper;
import com.hyphenate.util.NetUtils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.util.UsualImageUtil;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EditPersonalMsg extends UsualActivity implements View.OnClickListener{

	private LinearLayout returnLinearLayout;
	private RelativeLayout editNameLayout,editSexLayout,editAgeLayout,editHeightLayout,
	editWeightLayout,editPlaceLayout,editMatchTimes,editHeaderFrameLayout;

	private TextView editNameTextView,editSexTextView,editAgeTextView,editMatchTextView,
	editHeightTextView,editWeightTextView,editPlaceTextView;
	private ImageView header;

	private View popHeightView, popWeightView, popSexView, popAgeView;	
	private SexPop sexPopSelect;
	private AgePop agePopSelect;
	private HeightPop heightPopSelect;
	private WeightPop weightPopSelect;
	// 标志
	private final int nameFlag = 1,sexFlag = 2,ageFlag = 3,heightFlag=4,
			weightFlag=5,addressFlag=7;

	private LoadingPop loadingPop;
	/**
	 * Field chosen by the last row click, read by the tvOk branch; its value is also sent as the
	 * update's type. It starts at 0, and 0 and nameFlag (1) match no tvOk branch, so nothing is
	 * posted for them.
	 */
	private int selectFlag = 0;

	private View popAddressView;
	private AddressPop popAddressSelect;
	/**
	 * Set by dealSuccResponse after an avatar upload; personalHandler clears it after passing the
	 * new pic URL to the chat user profile manager, so that call runs once per upload.
	 */
	private boolean headerIconFlag = false;
	// 拍照上传头像
	protected File photoFile;
	/**
	 * Province and city from the last profile load, used to preselect the address pop.
	 */
	private String tempCity;
	private String tempProvince;
	/**
	 * Rounded preview of the cropped avatar; once set, personalHandler shows it instead of loading
	 * the server pic through Glide.
	 */
	private Bitmap tempbit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_edit_personal_msg);
		initView();
		initEvent();
		// Handles update replies: what 100 carries the server JSON, and what 101 is the failure
		// case.
		nullHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					loadingPop.stop();
					CommonResult object = JsonUtils.object(
							msg.obj.toString(), CommonResult.class);
					// On retCode 0 nothing is needed, because tvOk already put the new value in
					// the row.
					if (object.getRetCode() == 0) {

					} else {
						Toast.makeText(EditPersonalMsg.this.context,
								EditPersonalMsg.this.getResources().getString(
										R.string.updated_fail), Toast.LENGTH_SHORT)
								.show();
						// A rejected update reloads the profile so the row edited before posting
						// goes back to the server's value; the loading pop is restarted because
						// personalHandler stops it.
						loadingPop.start();
						requestPersonalInfo();
					}
					break;
				case 101:
					loadingPop.stop();
					Toast.makeText(EditPersonalMsg.this.context,
							EditPersonalMsg.this.getResources().getString(
									R.string.updated_fail), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
		// Handles the profile load: what 100 carries the JSON, and what 101 only toasts
		// loading_fail.
		personalHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 100:
					loadingPop.stop();
					EditPersonalMsgBean object = JsonUtils.object(msg.obj
							.toString(), EditPersonalMsgBean.class);
					// Only the first entry of data is used; an empty or missing list leaves every
					// view unchanged.
					if (object.data != null && object.data.size() > 0) {
						editNameTextView.setText(object.data.get(0).aliasName);
						// Sex "1" shows 男; any other value shows 女, the same mapping tvOk reverses
						// when sending.
						if (object.data.get(0).sex.equals("1")) {
							editSexTextView.setText("男");
						} else {
							editSexTextView.setText("女");
						}
						editAgeTextView.setText(object.data.get(0).age);
						editHeightTextView.setText(object.data.get(0).height);
						// Height is cached under user_height, as the tvOk height branch also does.
						PreferenceUtils.setString(getApplicationContext(), "user_height", object.data.get(0).height);
						editWeightTextView.setText(object.data.get(0).weight);
						
						tempCity = object.data.get(0).city;
						tempProvince = object.data.get(0).province;
						// When province equals city the name shows once; otherwise both are joined
						// by two spaces, e.g. province P and city C show as "P  C".
						if(object.data.get(0).province.equals(object.data.get(0).city)){
							editPlaceTextView.setText(object.data.get(0).province);
						}else{
							editPlaceTextView.setText(object.data.get(0).province +"  "+ object.data.get(0).city);
						}
                        if(headerIconFlag){
                            headerIconFlag = false;
                            //通知头像更新
                            DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo(EditPersonalMsg.this,object.data.get(0).pic,null);
                        }
                        if(tempbit != null){
                        	header.setImageBitmap(tempbit);
                        }else{
                            // Only sex "1" and "2" pick a placeholder and load the pic; for any
                            // other value the header keeps what it already shows.
                            if (object.data.get(0).sex.equals("1")) {
                                Glide.with(EditPersonalMsg.this).load(object.data.get(0).pic).transform(new CircleTransform(EditPersonalMsg.this)).placeholder(R.drawable.person_center_man_big).error(R.drawable.person_center_man_big).into(header);
                            }else if (object.data.get(0).sex.equals("2")) {
                                Glide.with(EditPersonalMsg.this).load(object.data.get(0).pic).transform(new CircleTransform(EditPersonalMsg.this)).placeholder(R.drawable.person_center_waman_big).error(R.drawable.person_center_waman_big).into(header);
                            }
                        }

					}
					break;
				case 101:
					loadingPop.stop();
					Toast.makeText(getApplicationContext(),
							EditPersonalMsg.this.getResources().getString(
									R.string.loading_fail), Toast.LENGTH_SHORT)
							.show();
					break;

				}
			}

		};
	}

	private void initEvent() {
		returnLinearLayout.setOnClickListener(this);
		editNameLayout.setOnClickListener(this);
		editSexLayout.setOnClickListener(this);
		editAgeLayout.setOnClickListener(this);	
		editMatchTimes.setOnClickListener(this);
		editHeightLayout.setOnClickListener(this);
		editWeightLayout.setOnClickListener(this);
		editHeaderFrameLayout.setOnClickListener(this);
		// The network check runs once here, so with no network at creation the place row gets no
		// listener and stays inert while this activity lives.
		if (NetUtils.hasNetwork(this))
			editPlaceLayout.setOnClickListener(this);
	}

	private void initView() {
		loadingPop = new LoadingPop(this);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		editNameLayout = (RelativeLayout) findViewById(R.id.edit_nickname);
		editSexLayout = (RelativeLayout) findViewById(R.id.edit_sex);
		editAgeLayout = (RelativeLayout) findViewById(R.id.edit_age);
		editMatchTimes = (RelativeLayout) findViewById(R.id.edit_match_times);
		editHeightLayout = (RelativeLayout) findViewById(R.id.edit_height);
		editWeightLayout = (RelativeLayout) findViewById(R.id.edit_weight);
		editPlaceLayout = (RelativeLayout) findViewById(R.id.edit_place);

		header = (ImageView) findViewById(R.id.header_icon_edit);
		editNameTextView = (TextView) findViewById(R.id.editname_tv);
		editSexTextView = (TextView) findViewById(R.id.editsex_tv);
		editAgeTextView = (TextView) findViewById(R.id.editage_tv);
		editMatchTextView = (TextView) findViewById(R.id.editmatchtime_tv);
		editHeightTextView = (TextView) findViewById(R.id.editheight_tv);
		editWeightTextView = (TextView) findViewById(R.id.editweight_tv);
		editPlaceTextView = (TextView) findViewById(R.id.editplace_tv);
		editHeaderFrameLayout = (RelativeLayout)findViewById(R.id.edit_personal_message_header);
		// 启动弹窗
		popHeightView = getLayoutInflater().inflate(R.layout.pop_height, null);
		popWeightView = getLayoutInflater().inflate(R.layout.pop_weight, null);
		popSexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
		popAgeView = getLayoutInflater().inflate(R.layout.pop_age, null);
		popAddressView = getLayoutInflater().inflate(R.layout.pop_address, null);
	}

	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {
		// Shows the avatar URL passed in the "imgurl" extra, cropped to a circle by
		// CircleTransform.
		Glide.with(UsualApplication.mContext).load(getIntent().getStringExtra("imgurl")).transform(new CircleTransform(UsualApplication.mContext)).into(header);
	}

	private Handler nullHandler;// 提交个人资料时用

	private Handler personalHandler;// 个人资料加载用
	private final int TAKE_PHOTO = 10;
	private final int CUT_PHOTO = 20;
	public String photoCameraUri = Environment.getExternalStorageDirectory()+ "/irun_my_after.jpg";
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a nickname saved in the nickname activity appears once this
		// screen returns; without a network only a toast is shown.
		if (!NetUtils.hasNetwork(this))
			Toast.makeText(this, getString(R.string.network_unavailable),
					Toast.LENGTH_SHORT).show();
		else {
			loadingPop.start();
			requestPersonalInfo();
		}
	}

	/** Loads the profile; personalHandler shows it. */
	private void requestPersonalInfo() {
		// The profile request sends just the language and the stored login token; the reply goes
		// to personalHandler.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(getApplicationContext()));
		VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/findUserInfo", personalHandler,
				params, getApplicationContext());
	}

	@Override
	public void onClick(View view) {
		Intent intent ;
		switch (view.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.edit_personal_message_header:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			final String[] choices = { getResources().getString(R.string.take_photo),
					getResources().getString(R.string.from_pics) };
			builder.setItems(choices, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Choice 0 starts the camera; the other choice opens the gallery with request
					// code 1, which onActivityResult turns into a crop.
					if (which == 0) {
						setTakePhoto();
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 1);
					}
				}
			});
			builder.show();
			break;
		case R.id.edit_nickname:
			selectFlag = nameFlag;
			// The current nickname goes to the nickname activity in the "nickname" extra; no
			// result is read back, and the new value arrives through the reload in onResume.
			intent = new Intent(this, EditPersonalMsgNickname.class);
			Bundle bundle = new Bundle();
			bundle.putString("nickname", editNameTextView.getText().toString());
			// 放入bundler传值
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.edit_sex:
			selectFlag = sexFlag;
			if (sexPopSelect != null && sexPopSelect.isShowing()) {
				sexPopSelect.dismiss();
			}
			// The sex pop is built once and reused; each click preselects the text the row
			// currently shows.
			if (sexPopSelect == null) {

				sexPopSelect = new SexPop(popSexView,
						UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			sexPopSelect.setCurrentItem(editSexTextView.getText().toString());

			sexPopSelect.show();
			break;
		case R.id.edit_age:
			selectFlag = ageFlag;
			// A click while the age pop is showing only dismisses it; otherwise a new pop is built
			// each time.
			if (agePopSelect != null && agePopSelect.isShowing()) {
				agePopSelect.dismiss();
			} else {
				// The static editTypeFlag is true only while this AgePop is being constructed and
				// is reset straight after, so later AgePop users see false.
				AgePop.editTypeFlag = true;
				agePopSelect = new AgePop(popAgeView,
						UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
				AgePop.editTypeFlag = false;
				agePopSelect
						.setCurrentItem(editAgeTextView.getText().toString());

				agePopSelect.show();
			}
			break;
		case R.id.edit_place:
			selectFlag = addressFlag;

			if (popAddressSelect != null && popAddressSelect.isShowing()) {
				popAddressSelect.dismiss();
			} else {
				// The address pop is built once, then on each show it is preselected with the
				// province and city from the last profile load.
				if (popAddressSelect == null) {
					popAddressSelect = new AddressPop(popAddressView,
							UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
							UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
				}

				popAddressSelect.setCurrentProviceOrCityName(tempProvince, tempCity);

				popAddressSelect.show();
			}
			break;
		case R.id.edit_height:
			selectFlag = heightFlag;
			if (heightPopSelect != null && heightPopSelect.isShowing()) {
				heightPopSelect.dismiss();
			}
			// The height pop is rebuilt on every click, after any showing one is dismissed.
			heightPopSelect = new HeightPop(popHeightView,
					UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
					UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			heightPopSelect.setCurrentItem(editHeightTextView.getText()
					.toString());
			heightPopSelect.show();
			break;
		case R.id.edit_weight:
			selectFlag = weightFlag;
			if (weightPopSelect != null && weightPopSelect.isShowing()) {
				weightPopSelect.dismiss();
			} else {

				weightPopSelect = new WeightPop(popWeightView,
						UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
				weightPopSelect.setCurrentItem(editWeightTextView.getText()
						.toString());
				weightPopSelect.show();
			}
			break;
		// Every branch posts info, token and type (the selectFlag value) to updatePersonInfo, with
		// the reply handled by nullHandler; the loading pop started here is stopped there.
		case R.id.tvOk:
			loadingPop.start();
			// Height also goes into user_height, but only when the pop's value is not empty.
			if (selectFlag == 4) {
				editHeightTextView.setText(HeightPop.strHeight);
				if (!TextUtils.isEmpty(HeightPop.strHeight)) {
					PreferenceUtils.setString(getApplicationContext(), "user_height", HeightPop.strHeight);
				}

				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("info", editHeightTextView.getText().toString());
				params.put("token",PreferenceUtils.getToken(context));
				params.put("type","" + selectFlag);
				VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", nullHandler,
						params, context);
			} else if (selectFlag == 2) {
				editSexTextView.setText(SexPop.strSex);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				// The displayed sex is sent as a code: 男 becomes "1" and anything else "2".
				if (editSexTextView.getText().toString().equals("男")) {
					params.put("info", "1");
				} else {
					params.put("info", "2");
				}
				params.put("token", PreferenceUtils.getToken(context));
				params.put("type", "" + selectFlag);
				VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", nullHandler,
						params, context);
			} else if (3 == selectFlag) {
				editAgeTextView.setText(AgePop.strAge);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("info", editAgeTextView.getText().toString());
				params.put("token",PreferenceUtils.getToken(context));
				params.put("type","" + selectFlag);
				VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", nullHandler,
						params, context);
			} else if (4 == selectFlag) {
				editHeightTextView.setText(HeightPop.strHeight);
				if (!TextUtils.isEmpty(HeightPop.strHeight)) {
					PreferenceUtils.setString(getApplicationContext(), "user_height", HeightPop.strHeight);
				}
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("info", editHeightTextView.getText().toString());
				params.put("token",PreferenceUtils.getToken(context));
				params.put("type","" + selectFlag);
				VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", nullHandler,
						params, context);
			} else if (5 == selectFlag) {
				editWeightTextView.setText(WeightPop.strWeight);
				// Weight is cached under user_weight with no empty check.
				PreferenceUtils.setString(getApplicationContext(), "user_weight", WeightPop.strWeight);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("info", editWeightTextView.getText().toString());
				params.put("token",PreferenceUtils.getToken(context));
				params.put("type","" + selectFlag);
				VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", nullHandler,
						params, context);
			} else if (selectFlag == addressFlag) {

				// The row shows the names joined by one space, or a single name when they are
				// equal, while info sends "province,city", e.g. "P,C".
				if(AddressPop.mCurrentProviceName.equals(AddressPop.mCurrentCityName)) {
					editPlaceTextView.setText(AddressPop.mCurrentProviceName);	
				}else {
					editPlaceTextView.setText(AddressPop.mCurrentProviceName + " " +AddressPop.mCurrentCityName);
				}
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("info", AddressPop.mCurrentProviceName + "," +AddressPop.mCurrentCityName );
				params.put("token", PreferenceUtils.getToken(context));
				params.put("type", "" + selectFlag);
				VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", nullHandler,
						params, context);
			}

			break;
		}
	}

	private void setTakePhoto() {
		try {
			// The camera writes its photo to irun_my.jpg at the root of external storage, the same
			// path the TAKE_PHOTO branch of onActivityResult reads back; a failure to start the
			// camera is only printed.
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			File out = new File(Environment.getExternalStorageDirectory(),"irun_my.jpg");					
			Uri uri = Uri.fromFile(out);
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(takeIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 拍照上传头像
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		try {
			Log.v("","requestCode = " + requestCode + " resultCode =  " + resultCode);
			// Gallery result (request code 1): the picked image is sent to the crop activity for a
			// square 1:1 crop of 300 by 300 in PNG format.
			if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
				Uri picUri = data.getData();	
				int dp = 300;
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(picUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("scale", true);
				// 去黑边
				intent.putExtra("scaleUpIfNeeded", true);
				// aspectX aspectY是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", dp);
				intent.putExtra("outputY", dp);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());

				intent.putExtra("noFaceDetection", true);

				// The crop writes to irun_my_after.png, the file the CUT_PHOTO branch below
				// uploads.
				intent.putExtra("output", Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "irun_my_after.png")));			
				intent.putExtra("return-data",true);
				startActivityForResult(intent, CUT_PHOTO);

			}
			// After the crop, the avatar is uploaded only if that PNG exists; if it does not,
			// nothing happens.
			if(requestCode==CUT_PHOTO && resultCode == RESULT_OK){

				 String uploadPathurl = Environment.getExternalStorageDirectory() + "/irun_my_after.png";
                 File uploadFile = new File(uploadPathurl);
                 if(uploadFile.exists()){
                	 // The bitmap is decoded within 500 by 400 and the application's size limit,
                	 // and is used only for the tempbit preview, while the upload sends the PNG
                	 // file itself.
                	 float maxW = 500;
                     float maxH = 400;
					 Bitmap bitmap = UsualImageUtil.getLocalImage(
							uploadPathurl, maxW, maxH,UsualContainer.getInstance().getApplication().ALLOW_MAX_IMAGE_SIZE);
					 tempbit = toRoundBitmap(bitmap);
					 LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					 params.put("token", PreferenceUtils.getToken(this));												 
					 // Type "6" marks an avatar upload; none of the row flags uses this value.
					 params.put("type", "6");
					 HashMap<String, File> upFiles = new HashMap<String, File>();
					 upFiles.put("file", uploadFile);
					 CommConfig cfg = CommConfig.defaultConfig();
					 cfg.setContentType("application/json;charset=utf-8");
					 cfg.setRequestType(4);
					 UsualCommTools.doAjax("http://api.app-host.example:9999/marathon/users/login/uploadPic", params, upFiles, cfg, this);
					 // This wait dialog is closed in dealSuccResponse.
					 SysTools.createProgressDialog2(this, getResources()
							 .getString(R.string.pls_wait),
							 getResources().getString(R.string.is_updating));
                 }
               
		  }			
			

			// Camera result: if the photo file exists, it goes through the same crop as a gallery
			// pick; otherwise nothing happens.
			if( requestCode == TAKE_PHOTO && resultCode == RESULT_OK){
				 String pathurl = Environment.getExternalStorageDirectory() + "/irun_my.jpg";
				 File file = new File(pathurl);
                 if(file.exists()){
					 Uri uri = Uri.fromFile(file);
					 int dp = 300;
					 Intent intent = new Intent("com.android.camera.action.CROP");
					 intent.setDataAndType(uri, "image/*");
					 intent.putExtra("crop", "true");
					 intent.putExtra("scale", true);
					 // 去黑边
					 intent.putExtra("scaleUpIfNeeded", true);
					 // aspectX aspectY是宽高的比例
					 intent.putExtra("aspectX", 1);
					 intent.putExtra("aspectY", 1);
					 intent.putExtra("outputX", dp);
					 intent.putExtra("outputY", dp);
					 intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());								 
					 intent.putExtra("noFaceDetection", true);	 
					 intent.putExtra("output", Uri.fromFile(new File(Environment
                             .getExternalStorageDirectory(), "irun_my_after.png")));			
					 intent.putExtra("return-data",true);
					 startActivityForResult(intent, CUT_PHOTO);
                 }
                 
                 
				
			}
			
		} catch (Exception e) {		
			// Any exception in these steps is printed and shown as an updated_fail toast.
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.updated_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 从Uri中获取bitmap
     */
    public Bitmap getBitmapFromUri() {
        // Decodes the cropped PNG from external storage; returns null if it is missing or cannot
        // be read.
        Bitmap bitmap = null;
        try {
            File out = new File(Environment.getExternalStorageDirectory(),"irun_my_after.png");					
            Uri uri = Uri.fromFile(out);
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 获取路径
    private Uri getImageUri(String FILE_NAME) {

        // Creates an empty file at the given path when none exists; a failure there is only
        // printed, and the URI is returned either way.
        photoFile = new File(FILE_NAME);
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(photoFile);
    }

      /**
     * 转换图片成圆形
     * 
     * @param bitmap
     *            传入Bitmap对象
     * @return
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // The output is always 600 by 600, so the diameter is 600 whatever the input size.
        int width = 600;
        int height = 600;
        // 取宽高中较小者作为圆的直径
        int diameter;
        if (width < height) {
            diameter = width;
        } else {
            diameter = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, diameter, diameter);

        // A corner radius of 300, half of the 600 diameter, makes the rounded rectangle a full
        // circle.
        canvas.drawRoundRect(rectF, 300, 300, paint);

        // With SRC_IN the bitmap is kept only where the circle is opaque; it is scaled into the
        // 600 square first, so a 300 by 300 input is drawn at twice its size.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    @InjectHttpOk
    protected void dealSuccResponse(CommResponse response) {
		 SysTools.closeDialog();
		 headerIconFlag =  true;
		 requestPersonalInfo();

	  }
}
