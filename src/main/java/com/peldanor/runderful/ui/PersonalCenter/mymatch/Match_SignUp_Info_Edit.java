/*
 * Edits one runner's sign-up details for an order waiting to be paid, then sends the edited form
 * and health-certificate images to the server. initData reads the customer, order and match ids
 * from the Intent and posts a detail request. mHandler receives the reply and calls setdata, which
 * fills the fields, previews up to five images and saves local copies of them. Picker pops write
 * their choice back through onClick, and picked photos go into fileMap by slot. Pressing pay runs
 * toPayAct, which validates the fields and then calls uploadImage to post one multipart form; on
 * success the activity finishes.
 */
package com.peldanor.runderful.ui.PersonalCenter.mymatch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchDetailPriceList;
import com.peldanor.runderful.pojo.OrderShowUserBean;
import com.peldanor.runderful.ui.pop.AddressPop;
import com.peldanor.runderful.ui.pop.BirthdayPop;
import com.peldanor.runderful.ui.pop.BloodTypePop;
import com.peldanor.runderful.ui.pop.CardPop;
import com.peldanor.runderful.ui.pop.ClothesSizePop;
import com.peldanor.runderful.ui.pop.MatchKindPop;
import com.peldanor.runderful.ui.pop.SexPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UsualTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 报名信息编辑
 *
 */
public class Match_SignUp_Info_Edit extends UsualActivity implements View.OnClickListener {

	/**
	 * Clickable rows that open a picker pop or trigger an action; each is wired to this activity
	 * in initControl and routed through onClick.
	 */
	private LinearLayout select_place, size, blood_type, project_name, name_click, sex_pop, select_date, returnll,match_serchbtn,card_type;

	/**
	 * Form fields filled by setdata and read back by uploadImage; selected_place1 and
	 * selected_place are looked up by the same view id, so they refer to one view.
	 */
	private EditText name, sex, date_txt, select_card_type, card_num, phone_num, email, selected_place1, detail_address, emergent_name, emergent_phone,
                     clothesSizeTextView, bloodType, project_txt, selected_place;

	private LinearLayout pay;

	/**
	 * Layouts for the picker pops, inflated once in initControl and handed to each pop when it is
	 * first built.
	 */
	private View popSexView, birthdayView, popAddressView, popBloodView, popCardView,popClothesView,popMatchTypeView;

	private AddressPop popAddressSelect;
	private SexPop sexPopSelect;
	private BirthdayPop birthdayPop;
	private ClothesSizePop clothesSizePop;
	private BloodTypePop bloodTypePop;
    private MatchKindPop matchTypePop;
	private CardPop cardPop;
	private LinearLayout upload_img_ll;
	private ImageButton upload_img_1,upload_img_2,upload_img_3,upload_img_4,upload_img_5;
	
	
	
	private TextView commontitle;

	/**
	 * Values for selectFlag; onClick uses them under tvOk to decide which pop's choice to copy
	 * into which field.
	 */
	private final int sexFlag = 1;
    private final int matchTypeFlag = 2;
	private final int birthdayFlag = 5;
	private final int clothesFlag = 3;

	private final int booledTypeFlag = 4;
	private final int cardType = 6;
	private final int place = 7;
	/**
	 * Set just before a pop is shown, so the shared confirm button (tvOk) knows which pop is open;
	 * it stays 0 until the first pop opens.
	 */
	private int selectFlag = 0;// 当前打开的是哪个选择弹窗
	
	/**
	 * Folder for local image copies; saveAdvertImg writes server images here and onActivityResult
	 * records picked images under the same folder.
	 */
	private static final  String sdpath = Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/cut/";
	private String mCustomerId;

	String priceJson = "";
	/**
	 * Passed into MatchKindPop when that pop is first built.
	 */
	private MatchDetailPriceList matchInfoDetail;
	/**
	 * Filled from the detail response; toPayAct refuses to submit while it is null, and
	 * uploadImage reads the customer, order and nationality ids from it.
	 */
	private OrderShowUserBean.OrderPreCustomerBean mOrderPreCustomer;
	
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
	/**
	 * One static OkHttp client, shared by every instance of this screen, for the multipart
	 * uploads.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	/**
	 * Image slot 0 to 4 chosen last; onActivityResult uses it as the fileMap key, so a picked
	 * photo replaces whatever path that slot held.
	 */
	private int uploadNum = -1;
	/**
	 * Button of the slot being replaced, so the picked bitmap can be shown on it when the picker
	 * returns.
	 */
	private ImageButton curButton = null;
	/**
	 * Sent both with the detail request and with the modify form.
	 */
	private String mOut_trade_no;// 待支付的标识
	
	/**
	 * Only sets the layout here; view lookups and the first request happen in initControl and
	 * initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_signup_info_edit);
	}

	/**
	 * Binds every view, registers this activity as the click listener for rows and image slots,
	 * and inflates the pop layouts ahead of time.
	 */
	@Override
	protected void initControl() {
		name = (EditText) findViewById(R.id.name);
		sex = (EditText) findViewById(R.id.sex);
		date_txt = (EditText) findViewById(R.id.date_txt);
		select_card_type = (EditText) findViewById(R.id.select_card_type);
		card_num = (EditText) findViewById(R.id.card_num);
		phone_num = (EditText) findViewById(R.id.phone_num);
		email = (EditText) findViewById(R.id.email);
		selected_place1 = (EditText) findViewById(R.id.selected_place);
		detail_address = (EditText) findViewById(R.id.detail_address);
		emergent_name = (EditText) findViewById(R.id.emergent_name);
		emergent_phone = (EditText) findViewById(R.id.emergent_phone);
		
		clothesSizeTextView = (EditText) findViewById(R.id.clothesSizeTextView);
		bloodType = (EditText) findViewById(R.id.bloodType);
		project_txt = (EditText) findViewById(R.id.project_txt);
		selected_place = (EditText) findViewById(R.id.selected_place);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		pay = (LinearLayout) findViewById(R.id.pay);
		sex_pop = (LinearLayout) findViewById(R.id.sex_pop);
		select_date = (LinearLayout) findViewById(R.id.select_date);
		card_type = (LinearLayout) findViewById(R.id.card_type);
		select_place = (LinearLayout) findViewById(R.id.select_place);
		size = (LinearLayout) findViewById(R.id.size);
		blood_type = (LinearLayout) findViewById(R.id.blood_type);
		project_name = (LinearLayout) findViewById(R.id.project_name);
		name_click = (LinearLayout) findViewById(R.id.name_click);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		upload_img_ll = (LinearLayout) findViewById(R.id.upload_img_ll);
		
		commontitle = (TextView) findViewById(R.id.commontitle);
		
		upload_img_1 = (ImageButton) findViewById(R.id.upload_img_1);
		upload_img_2 = (ImageButton) findViewById(R.id.upload_img_2);
		upload_img_3 = (ImageButton) findViewById(R.id.upload_img_3);
		upload_img_4 = (ImageButton) findViewById(R.id.upload_img_4);
		upload_img_5 = (ImageButton) findViewById(R.id.upload_img_5);
		
		upload_img_1.setOnClickListener(this);
		upload_img_2.setOnClickListener(this);
		upload_img_3.setOnClickListener(this);
		upload_img_4.setOnClickListener(this);
		upload_img_5.setOnClickListener(this);

		returnll.setOnClickListener(this);
		pay.setOnClickListener(this);
		sex_pop.setOnClickListener(this);
		select_date.setOnClickListener(this);
		card_type.setOnClickListener(this);
		select_place.setOnClickListener(this);
		size.setOnClickListener(this);
		blood_type.setOnClickListener(this);
		project_name.setOnClickListener(this);
		name_click.setOnClickListener(this);
		match_serchbtn.setOnClickListener(this);
		
		// Inflated with a null parent because each becomes the content of a separately sized pop.
		popSexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
		birthdayView = getLayoutInflater().inflate(R.layout.pop_birthday, null);
		popAddressView = getLayoutInflater().inflate(R.layout.pop_address, null);
		popBloodView = getLayoutInflater().inflate(R.layout.pop_blood, null);
		popCardView = getLayoutInflater().inflate(R.layout.pop_card, null);

		popClothesView = getLayoutInflater().inflate(R.layout.pop_clothes, null);
		popMatchTypeView = getLayoutInflater().inflate(R.layout.pop_match_type, null);
	}

	/**
	 * Prepares state for this order and requests the saved customer details; the reply is
	 * delivered to mHandler.
	 */
	@Override
	protected void initData() {
		// Starts a fresh path map, so images recorded by an earlier screen are not uploaded with
		// this order.
		UsualApplication.fileMap = new HashMap<>();
		commontitle.setText(getResources().getString(R.string.match_signup_edit_title));
		Intent intent = getIntent();
		mCustomerId = intent.getStringExtra("customerId");
		mOut_trade_no = intent.getStringExtra("out_trade_no");
		// mMatchId is needed again later as a form field in uploadImage.
		mMatchId = intent.getStringExtra("matchId");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", PreferenceUtils.getToken(this));
		map.put("lang", SysConstants.LANG);
		map.put("out_trade_no", mOut_trade_no);
		map.put("customerId", mCustomerId);// 选择的人员id
		map.put("matchId", mMatchId);// 比赛id
		// Stopped again in mHandler on both the success and the error message.
		loadingPop.start();
		VolleyJson.postJson("http://api.example:9999/marathon/fifteen/order/log/orderItemCustomerDetail", mHandler, map, this);
	}

	private String mMatchId;
	private List<String> mIds;

	/**
	 * Runs on the main thread; what 100 carries the response JSON string in obj, and what 101
	 * means the request failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String obj = (String) msg.obj;
				try {
					// retCode 0 marks a good reply; any other code leaves the form empty but still
					// stops the loading pop.
					if(JsonUtils.getResult(obj).getRetCode() == 0) {
						OrderShowUserBean bean = JsonUtils.object(obj, OrderShowUserBean.class);
						// Kept in the field before the null check, so toPayAct can tell whether a
						// customer came back.
						mOrderPreCustomer = bean.getOrderPreCustomer();
						if(bean != null && mOrderPreCustomer != null) {
							setdata(bean);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					loadingPop.stop();
				}
				loadingPop.stop();
				break;
            // Request error: no data is shown, and toPayAct will later report missing data because
            // mOrderPreCustomer stays null.
            case 101:
                loadingPop.stop();
                ToastUtils.showMessage(getResources().getString(R.string.error_params));
                break;
			default:
				break;
			}

		}
	};

	/**
	 * 设置数据
	 * @param bean 
	 */
	private void setdata(OrderShowUserBean bean) {
		OrderShowUserBean.OrderPreCustomerBean mOrderPreCustomer = bean.getOrderPreCustomer();
		name.setText(mOrderPreCustomer.getUsername());
		// Puts the cursor after the loaded name so typing appends to it.
		name.setSelection(mOrderPreCustomer.getUsername().length());
		// Server code "1" shows the boy label and "2" the girl label; anything else leaves the
		// field blank. uploadImage maps the label back to a code.
		String sex = mOrderPreCustomer.getSex();
		if("1".equals(sex)) {
			this.sex.setText(getResources().getString(R.string.boy));
		} else if("2".equals(sex)) {
			this.sex.setText(getResources().getString(R.string.tpl_girl));
		} else {
			this.sex.setText("");
		}
		date_txt.setText(mOrderPreCustomer.getBirthday());
		select_card_type.setText(mOrderPreCustomer.getCardType());
		card_num.setText(mOrderPreCustomer.getCardNum());
		phone_num.setText(mOrderPreCustomer.getPhonenum());
		email.setText(mOrderPreCustomer.getEmain());
		
		selected_place.setText(mOrderPreCustomer.getCity());
		detail_address.setText(mOrderPreCustomer.getAddressdetail());
		
		emergent_name.setText(mOrderPreCustomer.getEmergencyContact());
		emergent_phone.setText(mOrderPreCustomer.getEmergencyContactPhoneNum());
		clothesSizeTextView.setText(mOrderPreCustomer.getSize());
		bloodType.setText(mOrderPreCustomer.getBloodtype());
		
		// The image row is shown only when the server has at least one health record.
		List<OrderShowUserBean.OrderpreHealthListBean> mOrderpreHealthList = bean.getOrderpreHealthList();
		if(mOrderpreHealthList != null && mOrderpreHealthList.size()>0) {
			upload_img_ll.setVisibility(View.VISIBLE);
			// Server ids kept in list order; uploadImage joins them into the healthIds field.
			mIds = new ArrayList<String>();
			for (int i = 0; i < mOrderpreHealthList.size(); i++) {
				mIds.add(mOrderpreHealthList.get(i).getId());
				String picpath = mOrderpreHealthList.get(i).getPicpath();
				// Slashes become dots to give one flat file name under sdpath, e.g. "img/2/p.png"
				// becomes sdpath + "img.2.p.png"; a null path gives just the folder.
				String rpSb = picpath == null ? "" : picpath.replace("/", ".");
				String pathurl = sdpath + rpSb;
				// Key i is the slot index, the same key onActivityResult uses, so a newly picked
				// photo replaces this server image in the upload.
				UsualApplication.fileMap.put(i, pathurl);//添加字典
				if (!TextUtils.isEmpty(picpath)) {
					// Only five preview buttons exist; records past the fifth still get a map
					// entry but no preview and no local copy.
					if(i < 5) {
						ImageButton temp = null;
						if(i == 0) {
							temp = upload_img_1;
						} else if(i == 1) {
							temp = upload_img_2;
						} else if(i == 2) {
							temp = upload_img_3;
						} else if(i == 3) {
							temp = upload_img_4;
						} else if(i == 4) {
							temp = upload_img_5;
						}
						// Shows the remote image on the slot button; the file to upload comes from
						// the saved copy, not from this view.
						Glide.with(this).load(picpath).into(temp);
						//保存到文件夹
						saveAdvertImg(sdpath,picpath);
					}
				}
			}
		} else {//其他情况下不显示
			// Hides the row when there are no health records, so no image slot can be picked.
			upload_img_ll.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Handles every click, including the shared tvOk confirm button inside the picker pops, which
	 * are built with this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.returnll:
			finish();
			break;

		// Same submission path as the pay button.
		case R.id.match_serchbtn://点击弹性空隙也执行报名
			toPayAct();
			break;
		// Each picker follows one pattern: record which pop is open, dismiss it if already
		// showing, build it once on first use, then show it.
		case R.id.card_type://证件类型
			selectFlag = cardType;
			if (cardPop != null && cardPop.isShowing()) {
				cardPop.dismiss();
			}
			if (cardPop == null) {
				cardPop = new CardPop(popCardView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}

			cardPop.show();
			break;
		// Image slots store their index and open the gallery; the result comes back in
		// onActivityResult.
		case R.id.upload_img_1:
			uploadNum = 0;
			setImgBack(upload_img_1);
			break;
		case R.id.upload_img_2:
			uploadNum = 1;
			setImgBack(upload_img_2);
			break;
		case R.id.upload_img_3:
			uploadNum = 2;
			setImgBack(upload_img_3);
			break;
		case R.id.upload_img_4:
			uploadNum = 3;
			setImgBack(upload_img_4);
			break;
		case R.id.upload_img_5:
			uploadNum = 4;
			setImgBack(upload_img_5);
			break;
		case R.id.select_date:// 选择日期
			selectFlag = birthdayFlag;
			if (birthdayPop != null && birthdayPop.isShowing()) {
				birthdayPop.dismiss();
			}
			if (birthdayPop == null) {
				birthdayPop = new BirthdayPop(birthdayView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			birthdayPop.show();
			break;

		case R.id.select_place:// 选择省市
			selectFlag = place;
			if (popAddressSelect != null && popAddressSelect.isShowing()) {
				popAddressSelect.dismiss();
			}
			if (popAddressSelect == null) {
				popAddressSelect = new AddressPop(popAddressView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			popAddressSelect.show();
			break;

		case R.id.size:// 选择衣服大小

			selectFlag = clothesFlag;
			if (clothesSizePop != null && clothesSizePop.isShowing()) {
				clothesSizePop.dismiss();
			}
			if (clothesSizePop == null) {
				clothesSizePop = new ClothesSizePop(popClothesView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}

			clothesSizePop.show();
			break;

		case R.id.blood_type:// 选择血型

			selectFlag = booledTypeFlag;
			if (bloodTypePop != null && bloodTypePop.isShowing()) {
				bloodTypePop.dismiss();
			}
			if (bloodTypePop == null) {
				bloodTypePop = new BloodTypePop(popBloodView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}

			bloodTypePop.show();
			break;

		case R.id.project_name:// 选择项目

			selectFlag = matchTypeFlag;
			if (matchTypePop != null && matchTypePop.isShowing()) {
				matchTypePop.dismiss();
			}
			if (matchTypePop == null) {
				matchTypePop = new MatchKindPop(popMatchTypeView, matchInfoDetail, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}

			matchTypePop.show();
			break;

		case R.id.sex_pop:// 选择性别
			selectFlag = sexFlag;
			if (sexPopSelect != null && sexPopSelect.isShowing()) {
				sexPopSelect.dismiss();
			}
			if (sexPopSelect == null) {
				sexPopSelect = new SexPop(popSexView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}

			sexPopSelect.show();
			break;

		// Runs validation first; nothing is sent unless every check in toPayAct passes.
		case R.id.pay:// 付款
			toPayAct();
			break;

		// Copies the confirmed choice from whichever pop selectFlag names; sex, match kind and
		// address are read from static fields of those pop classes.
		case R.id.tvOk:
			switch (selectFlag) {
			case sexFlag:
				sex.setText(SexPop.strSex);
				break;
			case matchTypeFlag:
				project_txt.setText(MatchKindPop.strMatchKind);
				break;
			case birthdayFlag:
				date_txt.setText(birthdayPop.getData());
				break;
			case booledTypeFlag:
				bloodType.setText(bloodTypePop.getString());
				break;
			case clothesFlag:
				clothesSizeTextView.setText(clothesSizePop.getString());
				break;

			case cardType:
				select_card_type.setText(cardPop.getSelectData());
				break;

			case place:
				// Province and city names are joined with no separator; this view is the same one
				// uploadImage reads as the city.
				selected_place1.setText(AddressPop.mCurrentProviceName + AddressPop.mCurrentCityName);
				break;

			default:
				break;

			}

			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first one that fails; only when
	 * all pass does it start the upload.
	 */
	private void toPayAct() {
		// Without the loaded customer record the form lacks the ids the upload needs.
		if (mOrderPreCustomer == null) {
			ToastUtils.showMessage(getResources().getString(R.string.error_params));
			return;
		}
		if (name.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_name));
			return;
		}
		if (card_num.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_card_id));
			return;
		}


		if (phone_num.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_phone));
			return;
		}

		if (email.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_email));
			return;
		}

		// Email is first checked for being empty, then for format, so each case gets its own
		// message.
		if (!UsualTools.isEmail(email.getText().toString())) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_email_type));
			return;
		}

		if (detail_address.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_address));
			return;
		}

		if (emergent_name.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_jj_name));
			return;
		}

		if (emergent_phone.getText().toString().trim().equals("")) {
			UIutils.showToast(Match_SignUp_Info_Edit.this, getResources().getString(R.string.match_signup_please_jj_phone));
			return;
		}
		// Reached only after every check has passed.
		uploadImage();
	}

	
	
	/**
	 * okhttp 上传图片
	 */
	private void uploadImage() {
		loadingPop.start();
		List<String> mImgUrls = new ArrayList<String>();
		// Gathers every image path in fileMap, whether it came from the server list or from the
		// gallery.
		Collection<String> strings = UsualApplication.fileMap.values();
		Iterator<String> iterator = strings.iterator();
		while(iterator.hasNext()){
			String value = iterator.next();
			mImgUrls.add(value);
		}
		// Ids are joined with a trailing comma, e.g. ["7","9"] gives "7,9,"; with no health list
		// the field is empty.
		String ids = "";
		if (mIds != null) {
			for (int i = 0; i < mIds.size(); i++) {
				ids = ids + mIds.get(i)+",";
			}
		}
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// Parts are named file0, file1 and so on by list position; paths whose file does not exist
		// yet are skipped, which can leave gaps such as file0, file2.
		for (int i = 0; i < mImgUrls.size(); i++) {
			File f = new File(mImgUrls.get(i));
			if(f != null && f.exists()) {
				builder.addFormDataPart("file" + String.valueOf(i), f.getName(),
					RequestBody.create(MEDIA_TYPE_PNG, f));
			}
		}
		
		builder.addFormDataPart("token", PreferenceUtils.getToken(this));
		builder.addFormDataPart("lang", SysConstants.LANG);
		builder.addFormDataPart("healthIds", ids);
		builder.addFormDataPart("customerId", mOrderPreCustomer.getCustomerId());
		builder.addFormDataPart("matchId", mMatchId);
		builder.addFormDataPart("orderpreId", mOrderPreCustomer.getOrderpreId());
		builder.addFormDataPart("id", mOrderPreCustomer.getId());
		
		builder.addFormDataPart("address", detail_address.getText().toString());
		builder.addFormDataPart("birthDate", date_txt.getText().toString());
		builder.addFormDataPart("idCard", card_num.getText().toString());
		builder.addFormDataPart("phonenum", phone_num.getText().toString());
		// Matches either the literal label or the localized boy string and sends "1"; any other
		// text, blank included, sends "2".
		if (sex.getText().toString().equals("男") || sex.getText().toString().equals(getResources().getString(R.string.boy))) {
			builder.addFormDataPart("sex", "1");
		} else {
			builder.addFormDataPart("sex", "2");
		}
		builder.addFormDataPart("email", email.getText().toString());
		builder.addFormDataPart("city", selected_place.getText().toString());
		builder.addFormDataPart("emergencyContact", emergent_name.getText().toString());
		builder.addFormDataPart("emergencyContactRelation", "");
		builder.addFormDataPart("emergencyContactPhoneNum", emergent_phone.getText().toString());
		builder.addFormDataPart("size", clothesSizeTextView.getText().toString());
		builder.addFormDataPart("bloodtype", bloodType.getText().toString());
		builder.addFormDataPart("out_trade_no", mOut_trade_no);
		// Maps the four fixed card labels to the codes "1" to "4" in order; unmatched text keeps
		// the default "1".
		String temp = "1";
		if("身份证".equals(select_card_type.getText().toString())) {
			temp = "1";
		} else if(("护照").equals(select_card_type.getText().toString())) {
			temp = "2";
		} else if(("港澳通行证").equals(select_card_type.getText().toString())) {
			temp = "3";
		} else if(("其他").equals(select_card_type.getText().toString())) {
			temp = "4";
		}
		
		builder.addFormDataPart("cardType", temp);
		builder.addFormDataPart("username", name.getText().toString());
		builder.addFormDataPart("nationality", mOrderPreCustomer.getNationality());
		// Taken straight from the launching Intent rather than from the loaded record.
		builder.addFormDataPart("matchInfotype", getIntent().getStringExtra("matchInfotype"));
		MultipartBody requestBody = builder.build();
		//构建请求
		Request request = new Request.Builder()
				.url("http://api.example:9999/marathon/fifteen/order/log/modifyPreOrderMessage")//地址
				.post(requestBody)
				.build();

		// Runs asynchronously; both callbacks arrive on an OkHttp worker thread, so toasts and
		// finish are posted to the UI thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				//子线程
				System.out.println("上传失败:e.getLocalizedMessage() = "+ e.getLocalizedMessage());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showMessage(getResources().getString(R.string.error_params));
					}
				});
				loadingPop.stop();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				loadingPop.stop();
				// The body can be read only once, so it is kept for both the result check and the
				// log.
				String json = response.body().string();
				boolean ok = false;
				try {
					// Success needs an HTTP 2xx status and retCode 0; a parse failure counts as
					// failure.
					ok = response.isSuccessful() && JsonUtils.getResult(json).getRetCode() == 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean success = ok;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							// Closes the edit screen only after the server has accepted the
							// change.
							finish();
						} else {
							ToastUtils.showMessage(getResources().getString(R.string.error_params));
						}
					}
				});

				// Logs the body on every response, failed ones included.
				Log.e("okhttp",json + "上传成功！");

			}
		});
	}
	
	/**
	 * Called by the framework for replies to requests sent through it; it only reacts to the
	 * uploadPic address.
	 */
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		if (response.getUrl().equals("http://api.example:9999/marathon/fifteen/order/log/uploadPic")) {
			ToastUtils.showMessage("ok");
		}
	}
	/**
	 * Error counterpart of dealSuccResponse, with the same address filter.
	 */
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {
		if (response.getUrl().equals("http://api.example:9999/marathon/fifteen/order/log/uploadPic")) {
			ToastUtils.showMessage("no");
		}
	}
	
	/**
	 * Request code that lets onActivityResult recognize the gallery result.
	 */
	private final int FROM_PICS = 20;

	/**
	 * Remembers the target button, then opens the system image picker for a result.
	 */
	private void setImgBack(ImageButton ib) {
		this.curButton = ib;
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 调用系统相册动作
		startActivityForResult(intent, FROM_PICS);
	}

	/**
	 * Only acts on the picker's request code with non-null data; it decodes the image, saves it,
	 * previews it and records its path for upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FROM_PICS && data != null) {
			Uri picUri = data.getData();
			try {
				Bitmap bitmap = UIutils.getBitmapFormUri(Match_SignUp_Info_Edit.this, picUri);
				// A millisecond timestamp gives each saved image its own name.
				String saveName = String.valueOf(System.currentTimeMillis());// 当前时间戳
				UIutils.saveBitmap(saveName, bitmap);
				curButton.setImageBitmap(bitmap);
				// The recorded path is the sdpath folder plus the timestamp and ".png", and it is
				// stored under the slot chosen before the picker opened.
				UsualApplication.fileMap.put(uploadNum, Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/cut/"
						+ saveName + ".png");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showMessage(getResources().getString(R.string.error_params));
			}
		}
	}
	
	/**
	 * Downloads the image as a bitmap and writes it as PNG to the same flat path setdata recorded
	 * in fileMap; until it finishes, uploadImage skips that slot because the file does not exist.
	 */
	private void saveAdvertImg(final String path,final String imgurl) {
        Glide.with(context.getApplicationContext())
             .load(imgurl).asBitmap()
             .fitCenter()
             .into(new SimpleTarget<Bitmap>() {
                 @Override
                 public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                     String rpSb = imgurl.replace("/", ".");
                     String pathurl = path + rpSb;
                     File file = new File(pathurl);
                     // Any older file at this path is deleted and recreated, so the fresh download
                     // replaces it.
                     if(file.exists()) {
                         file.delete();
                         try {
                             file.createNewFile();
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                     } else {
                         try {
                             file.createNewFile();
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                     }
                     // The stream is closed automatically; PNG is lossless, so the quality value
                     // does not change the output.
                     try (FileOutputStream out = new FileOutputStream(file)) {
                         if (bitmap.compress(Bitmap.CompressFormat.PNG , 100, out)) {
                             out.flush();
                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             });
    }

	/**
	 * okhttp 上传图片
	 */
	private void uploadImage00() {
		List<String> mImgUrls = new ArrayList<String>();
		Collection<String> strings = UsualApplication.fileMap.values();
		Iterator<String> iterator = strings.iterator();
		while(iterator.hasNext()){
			String value = iterator.next();
			mImgUrls.add(value);
		}
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		for (int i = 0; i < mImgUrls.size(); i++) {
			File f = new File(mImgUrls.get(i));
			// Adds a part for every recorded path without checking whether its file exists.
			if(f != null) {
				builder.addFormDataPart("file" + String.valueOf(i), f.getName(),
					RequestBody.create(MEDIA_TYPE_PNG, f));
			}
		}
		
		builder.addFormDataPart("token", PreferenceUtils.getToken(this));
		builder.addFormDataPart("lang", SysConstants.LANG);
		// With one element the join writes "0" with no trailing comma; longer arrays would get a
		// comma after each id.
		String[] ids = {"0"};
		StringBuffer sb = new StringBuffer();  
		if(ids.length>0){  
		 for (int j = 0; j < ids.length; j++) {  
		    if(ids.length == 1){  
		     sb.append(ids[j]);  
		    }else{  
		     sb.append(ids[j] + ",");  
		    }  
		 }  
		}
		builder.addFormDataPart("ids", sb.toString());
		builder.addFormDataPart("customerId", mOrderPreCustomer.getCustomerId());
		
		MultipartBody requestBody = builder.build();
		//构建请求
		Request request = new Request.Builder()
				.url("http://api.example:9999/marathon/fifteen/order/log/uploadPic")//地址
				.post(requestBody)
				.build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				//子线程
				System.out.println("上传失败:e.getLocalizedMessage() = "+ e.getLocalizedMessage());
				loadingPop.stop();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				loadingPop.stop();
				// The body is read and discarded; the activity closes regardless of status code or
				// content.
				response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});

			}
		});
	}
	
	

}
