/*
 * Shows one race participant's saved sign-up details, lets the user edit and check them, posts the
 * changes and then uploads that person's health-check images before leaving for the screen chosen
 * by the incoming "action" extra. onCreate stores the action and clears the shared image map.
 * initControl binds the views and locks the form, and initData fetches the participant through
 * getData, whose setdata fills the fields and then calls setEditState, so the form opens editable
 * once loaded. Saving runs toPayAct (check, update the shared participant list, post the form).
 * The save handler then calls uploadImage, whose callback picks the next screen. Shared state is
 * UsualApplication.fileMap (image slot index to local file path), selectFlag (which popup's value
 * the confirm button applies) and Flag (read-only or editable).
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MatchDetailPriceList;
import com.peldanor.runderful.pojo.SignUpEditBean;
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

import org.wlf.filedownloader.base.Log;

/**
 * One click listener serves every bound row and button. It also handles a view with id tvOk, the
 * popups' confirm control; each popup is given this activity in its constructor.
 */
public class Match_SignUp_Check extends UsualActivity implements View.OnClickListener {

    /**
     * Image slots 1 to 5 for health-check pictures; setHealthImageView and the click cases number
     * them in this order.
     */
    private ImageButton upload_img_1;
    private ImageButton upload_img_2;
    private ImageButton upload_img_3;
    private ImageButton upload_img_4;
    private ImageButton upload_img_5;
    private TextView tv_card_type_erro;
    /**
     * Label beside the ID number field; the text watcher in initControl turns it red while an
     * ID-card number is shorter than 15 characters.
     */
    private TextView mTvCardNumInfo;

    /**
     * Each popup below is created on first tap and then reused; its content view is inflated once
     * in initControl.
     */
    private BloodTypePop bloodTypePop;

    private BirthdayPop birthdayPop;

    private MatchKindPop matchTypePop;

    private CardPop cardPop;

    private AddressPop popAddressSelect;

    private ClothesSizePop clothesSizePop;

    private SexPop sexPopSelect;
    //姓名
    private EditText name;
    //性别
    private EditText sex;
    //邮箱
    private EditText email;
    //紧急联系人
    private EditText emergent_name;
    //选择项目
    private TextView project_txt;
    //选择地区
    private TextView selected_place;
    //详细地址
    private EditText detail_address;
    //电话
    private EditText phone_num;
    //选择尺码
    private TextView clothesSizeTextView;
    //选择证件类型
    private TextView select_card_type;
    private EditText card_num;
    //费用总计
    private TextView pay_money;
    //血型
    private TextView bloodType;
    //紧急联系人电话
    private EditText emergent_phone;
    private TextView date_txt;
    private View popMatchTypeView;
    /**
     * Popup type ids (this one and the group below) are case labels in the tvOk switch of onClick,
     * so each must stay a distinct compile-time constant; two equal values would not compile.
     */
    private final int matchTypeFlag = 2;
    private View popBloodView;

    //上传
    private LinearLayout upload_img_ll;
    private LinearLayout returnll;
    private TextView commontitle;
    private CustomerUserInfo.DataBe customer;
    private LinearLayout all_isclick;
    private LinearLayout pay;
    private String customerid;
    //选择性别弹出框
    private LinearLayout sex_pop;
    //选择姓名
    private LinearLayout name_click;
    //选择生日
    private LinearLayout select_date;
    private LinearLayout card_type;
    private LinearLayout project_name;
    private LinearLayout blood_type;
    private LinearLayout select_place;
    private LinearLayout size;
    private View popSexView;
    private View popCardView;
    private View popClothesView;
    private TextView selected_place1;
    private View birthdayView;
    private View popAddressView;
    private LinearLayout ll_cb;
    private ImageButton boy;
    private ImageButton girl;
    private Bundle bundle;
    private ModifyCustomerMess modifyCustomerMess;
    public static Match_SignUp_Check instance = null;
    private TextView tv_signup_info_edit;
    //弹框类型标识
    private final int sexFlag = 1;
    private final int birthdayFlag = 5;
    private final int clothesFlag = 3;
    private final int booledTypeFlag = 4;
    private final int cardType = 6;
    private final int place = 7;
    /**
     * Stays 0 until a popup is opened; with 0 the confirm switch matches no case and changes
     * nothing.
     */
    private int selectFlag = 0;
    /**
     * 1 for male, 2 for female, -1 until chosen; toPayAct sends it as text, so an unchosen sex is
     * posted as "-1".
     */
    private int selectSex = -1;
    private LinearLayout ll_info_edit_ok_or_on;
    private TextView mTvCheckNotify;

    /**
     * Raw price JSON from the intent; initData wraps it into an object before parsing and also
     * stores it in preferences.
     */
    String priceJson = "";
    private String mMarathonFlag;
    private MatchDetailPriceList mMatchInfo;
    private String mCustomerId;
    /**
     * Slot number (1 to 5) of the image button last tapped; onActivityResult turns it into the
     * 0-based fileMap key.
     */
    private int uploadNum = -1;
    private String mHealthFlag;
    private String mMatchId;
    private String urllist;
    private String cardTypeFlag;

    /**
     * Local cache folder for downloaded health images; saveAdvertImg writes to it, and setdata
     * records the same path in fileMap.
     */
    private static final String sdpath = Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/cut/";

    //接受上个界面传过来的action。
    private String mAction;
    /**
     * Static copy of the action this screen was opened with, reset to "" for any action other than
     * the two apply values.
     */
    public static String goMatchSignState = "";
    /**
     * 0 while the form is read-only, 1 while it is editable; the edit/save button toggles it.
     */
    private int Flag = 0;
    /**
     * Receives the result of the save post. what 100 carries the response body as a String, what
     * 101 marks a failed request.
     */
    private Handler handlersigupsave = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The result is set before the body is parsed, so the caller gets RESULT_OK
                    // whenever the request came back, whatever its retCode.
                    setResult(Activity.RESULT_OK);
                    String uri = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        // A parse failure is only printed; cr stays null and the retCode branch is
                        // skipped, so nothing else happens.
                        cr = JsonUtils.getResult(uri);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {

                        modifyCustomerMess = JsonUtils.object(uri,
                                ModifyCustomerMess.class);
                        if (modifyCustomerMess != null) {
                            // Only a positive customer id from the response goes on to the image
                            // upload; otherwise the screen stays open.
                            int selectIDForShow = Integer.parseInt(modifyCustomerMess
                                    .getCustomerId());
                            if (selectIDForShow > 0) {
                                // the certificates go to the participant as saved, a new one included
                                mCustomerId = modifyCustomerMess.getCustomerId();
                                uploadImage();
                            }
                        } else {
                            // The response had retCode 0 but could not be mapped to
                            // ModifyCustomerMess.
                            Toast.makeText(Match_SignUp_Check.this,
                                    R.string.str4, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Request-level failure: only a toast, the screen stays open with the edits still
                // in place.
                case 101:
                    Toast.makeText(Match_SignUp_Check.this, R.string.str4,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private TextView mTvCardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the most recently created instance in a static field so other code can reach this
        // screen.
        Match_SignUp_Check.instance = this;
        // A fresh map per screen, so image paths left from an earlier sign-up screen are not
        // uploaded for this participant.
        UsualApplication.fileMap = new HashMap();
        setContentView(R.layout.match_signup_check);
        // Keeps the soft keyboard closed when the screen opens, since the form starts read-only.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The action decides where uploadImage's callback goes next: from_apply5, from_apply6 and
        // from_replace each have their own path.
        mAction = getIntent().getStringExtra("action");
        if ("from_apply5".equals(mAction)) {
            Match_SignUp_Check.goMatchSignState = "from_apply5";
        } else if ("from_apply6".equals(mAction)) {
            Match_SignUp_Check.goMatchSignState = "from_apply6";
        } else {
            Match_SignUp_Check.goMatchSignState = "";
        }
    }

    @Override
    protected void initControl() {
        // Binds every view, attaches this activity as click listener, inflates the popup views and
        // ends with setClickonable, so the form starts read-only until data loads.
        ll_info_edit_ok_or_on = (LinearLayout) findViewById(R.id.ll_info_edit_ok_or_on);
        tv_signup_info_edit = (TextView) findViewById(R.id.tv_signup_info_edit);
        name = (EditText) findViewById(R.id.name);
        sex = (EditText) findViewById(R.id.sex);
        ll_cb = (LinearLayout) findViewById(R.id.ll_cb);
        all_isclick = (LinearLayout) findViewById(R.id.all_isclick);
        boy = (ImageButton) findViewById(R.id.boy);
        girl = (ImageButton) findViewById(R.id.girl);
        date_txt = (TextView) findViewById(R.id.date_txt);
        select_card_type = (TextView) findViewById(R.id.select_card_type);
        card_num = (EditText) findViewById(R.id.card_num);
        phone_num = (EditText) findViewById(R.id.phone_num);
        email = (EditText) findViewById(R.id.email);
        // selected_place1 and selected_place are bound to the same view id, so both refer to one
        // TextView; the address popup writes through the first, the loader and save read the
        // second.
        selected_place1 = (TextView) findViewById(R.id.selected_place);
        detail_address = (EditText) findViewById(R.id.detail_address);
        emergent_name = (EditText) findViewById(R.id.emergent_name);
        emergent_phone = (EditText) findViewById(R.id.emergent_phone);
        clothesSizeTextView = (TextView) findViewById(R.id.clothesSizeTextView);
        bloodType = (TextView) findViewById(R.id.bloodType);
        project_txt = (TextView) findViewById(R.id.project_txt);
        selected_place = (TextView) findViewById(R.id.selected_place);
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
        upload_img_ll = (LinearLayout) findViewById(R.id.upload_img_ll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        pay_money = (TextView) findViewById(R.id.pay_money);
        mTvCardType = (TextView) findViewById(R.id.tv_card_type);
        mTvCheckNotify = (TextView) findViewById(R.id.tv_check_notify);
        upload_img_1 = (ImageButton) findViewById(R.id.upload_img_1);
        upload_img_2 = (ImageButton) findViewById(R.id.upload_img_2);
        upload_img_3 = (ImageButton) findViewById(R.id.upload_img_3);
        upload_img_4 = (ImageButton) findViewById(R.id.upload_img_4);
        upload_img_5 = (ImageButton) findViewById(R.id.upload_img_5);
        mTvCardNumInfo = (TextView) findViewById(R.id.tv_card_num);
        tv_card_type_erro = (TextView) findViewById(R.id.tv_card_type_erro);

        tv_signup_info_edit.setOnClickListener(this);
        returnll.setOnClickListener(this);
        boy.setOnClickListener(this);
        girl.setOnClickListener(this);
        pay.setOnClickListener(this);
        sex_pop.setOnClickListener(this);
        select_date.setOnClickListener(this);
        card_type.setOnClickListener(this);
        select_place.setOnClickListener(this);
        size.setOnClickListener(this);
        all_isclick.setOnClickListener(this);
        blood_type.setOnClickListener(this);
        project_name.setOnClickListener(this);
        name_click.setOnClickListener(this);

        upload_img_1.setOnClickListener(this);
        upload_img_2.setOnClickListener(this);
        upload_img_3.setOnClickListener(this);
        upload_img_4.setOnClickListener(this);
        upload_img_5.setOnClickListener(this);
        // Popup content views are inflated once here; each popup object is only built on first tap
        // in onClick.
        popSexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
        birthdayView = getLayoutInflater().inflate(R.layout.pop_birthday,
                null);
        popAddressView = getLayoutInflater().inflate(R.layout.pop_address,
                null);
        popBloodView = getLayoutInflater().inflate(R.layout.pop_blood, null);
        popCardView = getLayoutInflater().inflate(R.layout.pop_card, null);
        popClothesView = getLayoutInflater().inflate(R.layout.pop_clothes,
                null);
        popMatchTypeView = getLayoutInflater().inflate(R.layout.pop_match_type, null);

        // Original colour of the ID label, kept so the watcher can restore it once the number
        // reaches a valid length.
        final int currentTextColor = mTvCardNumInfo.getCurrentTextColor();
        //身份证信息输入合法监听.
        card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only checked when the selected card type label is the ID card; for other types
                // the label colour is left as it is. Example: 14 characters turns it red, 15
                // restores the original colour.
                String card = select_card_type.getText().toString().trim();
                if (card.length() > 0 && "身份证".equals(card)) {
                    if (s.length() < 15) {
                        mTvCardNumInfo.setTextColor(Color.RED);
                    } else { //合法身份证信息
                        mTvCardNumInfo.setTextColor(currentTextColor);
                    }
                }
            }
        });

        // Lock the fields until the participant's data has been loaded and applied.
        setClickonable();
    }

    @Override
    protected void initData() {
        // Reads the intent extras, prepares the project price list for the project popup and
        // starts the participant fetch.
        commontitle.setText(getResources().getString(R.string.match_signup_info));

        // Shown only when the action extra is exactly the empty string; a missing extra gives
        // null, which does not equal "", so the notice stays hidden.
        if ("".equals(mAction)) {
            mTvCheckNotify.setVisibility(View.VISIBLE);
            mTvCheckNotify.setText(getResources().getString(R.string.match_check_apply_info));
        } else {
            mTvCheckNotify.setVisibility(View.GONE);
        }

        mMarathonFlag = getIntent().getStringExtra("MarathonFlag");
        cardTypeFlag = getIntent().getStringExtra("cardTypeFlag");

        priceJson = getIntent().getStringExtra("MatchInfoJson");
        mHealthFlag = getIntent().getStringExtra(("healthFlag"));

        mCustomerId = getIntent().getStringExtra("id");
        //包装价格json，解析出项目名称和价格.
        if (!TextUtils.isEmpty(priceJson)) {
            // Wraps the raw price JSON into an object with one priceJson field so it maps onto
            // MatchDetailPriceList. Example: raw X becomes "{priceJson : X}" after first appending
            // the closing brace and then prepending the key.
            priceJson = priceJson + "}";
            priceJson = "{" + "priceJson" + " : " + priceJson;
            mMatchInfo = JsonUtils.object(priceJson, MatchDetailPriceList.class);
        }
        // Stored under "price_" plus the customer id even when the JSON is empty; a missing id
        // gives the key "price_null".
        PreferenceUtils.setString(Match_SignUp_Check.this, "price" + "_" + mCustomerId, priceJson);

        mMatchId = getIntent().getStringExtra("matchId");
        // Without both ids no request is made and the form stays empty and read-only.
        if (!TextUtils.isEmpty(mCustomerId) && !TextUtils.isEmpty(mMatchId)) {
            getData(mCustomerId, mMatchId);
        }
    }

    /**
     * Fills the form from the server's participant record, shows the stored health images, caches
     * them locally and finally switches the form into edit mode.
     */
    private void setdata(SignUpEditBean uri) {

        SignUpEditBean.CustomerDataBean customerData = uri.getCustomerData();

        if (customerData != null) {
            customer = customerData.getCustomer();
            List<SignUpEditBean.CustomerDataBean.HealthListBean> healthList = customerData.getHealthList();
            if (customer != null) {
                // When MarathonFlag is "2" the ID card (code "1") is not accepted: the card-type
                // error is shown for code "1" or an empty code and hidden for any other code.
                if (!TextUtils.isEmpty(mMarathonFlag) && "2".equals(mMarathonFlag)
                        ) { //cardType从服务器上得到


                    if (!"1".equals(customer.getCardType()) && customer.getCardType().length() >= 1) {
                        tv_card_type_erro.setVisibility(View.GONE);
                    } else {
                        mTvCardType.setTextColor(Color.RED);
                        tv_card_type_erro.setVisibility(View.VISIBLE);
                    }


                }


                // Intent extras kept in a field; the from_replace branch of uploadImage reads "id"
                // from it later.
                bundle = getIntent().getExtras();
                customerid = bundle.getString("customerId");
                name.setText(customer.getUsername());
                // Puts the cursor after the loaded name.
                name.setSelection(customer.getUsername().length());
                String sex = customer.getSex();
                // Server sex codes: "1" male, "2" female; anything else leaves the field blank.
                if ("1".equals(sex)) {
                    this.sex.setText(getResources().getString(R.string.boy));
                } else if ("2".equals(sex)) {
                    this.sex.setText(getResources().getString(R.string.tpl_girl));
                } else {
                    this.sex.setText("");
                }

                date_txt.setText(customer.getBirthday());//出生日期

                // Server card type codes 1 to 4 mapped to their labels; toPayAct maps the labels
                // back to the same codes before posting.
                String cardType = customer.getCardType();
                if ("1".equals(cardType)) {
                    select_card_type.setText("身份证");

                } else if ("2".equals(cardType)) {
                    select_card_type.setText("护照");
                } else if ("3".equals(cardType)) {
                    select_card_type.setText("港澳通行证");
                } else if ("4".equals(cardType)) {
                    select_card_type.setText("其他");
                }
                String cardNum = customer.getCardNum();
                card_num.setText(cardNum);

                //身份证信息限制.
                if (cardNum.length() < 15 && "1".equals(cardType)) {
                    tv_card_type_erro.setVisibility(View.VISIBLE);
                    ToastUtils.showMessage(getResources().getString(R.string.failure_card_num));
                } else {
                    tv_card_type_erro.setVisibility(View.GONE);
                }

                phone_num.setText(customer.getPhonenum());//电话号码
                email.setText(customer.getEmail());//邮箱
                selected_place.setText(customer.getCity());//地址
                detail_address.setText(customer.getAddressdetail());//详细地址
                emergent_name.setText(customer.getEmergencyContact());//紧急联系人
                emergent_phone.setText(customer.getEmergencyContactPhoneNum());//紧急联系人电话
                clothesSizeTextView.setText(customer.getSize());//尺码
                bloodType.setText(customer.getBloodtype());//血型
                String healthFlag = getIntent().getStringExtra("healthFlag");
                // healthFlag "0" means no health image is required, so the upload area is hidden
                // and no images are loaded.
                if ("0".equals(healthFlag)) { //不需要心电图.
                    upload_img_ll.setVisibility(View.GONE);
                } else {
                    upload_img_ll.setVisibility(View.VISIBLE);
                    if (healthList != null && healthList.size() > 0) {
                        upload_img_ll.setVisibility(View.VISIBLE);
                        // Entry i is shown in slot i+1 and stored in fileMap under key i, the same
                        // key onActivityResult uses for that slot, so picking a new image for a
                        // slot replaces the stored one. Example: the second entry goes to button 2
                        // and key 1.
                        for (int i = 0; i < healthList.size(); i++) {
                            String picpath = healthList.get(i).getUrl();
                            setHealthImageView(i + 1, picpath);
                            // Must match the file name saveAdvertImg builds: the remote path with
                            // every "/" turned into ".". Example: "a/b.png" becomes sdpath +
                            // "a.b.png".
                            final String pathurl = sdpath + picpath.replace("/", ".");
                            // The download is asynchronous, so the file may not exist yet when the
                            // path is recorded; uploadImage skips paths whose file is missing.
                            saveAdvertImg(sdpath, picpath);
                            UsualApplication.fileMap.put(i, pathurl);
                        }
                    }
                }
                // After loading, the form goes straight into edit mode with the sex buttons
                // preselected.
                setEditState();
            }
        }
    }

    /**
     * Maps slot 1 to 5 to its image button and loads the image at the given address into it.
     */
    private void setHealthImageView(int key, String value) {
        ImageButton temp = null;
        if (key == 1) {
            temp = upload_img_1;
        } else if (key == 2) {
            temp = upload_img_2;
        } else if (key == 3) {
            temp = upload_img_3;
        } else if (key == 4) {
            temp = upload_img_4;
        } else if (key == 5) {
            temp = upload_img_5;
        }
        Glide.with(this).load(value).into(temp);
    }

    /**
     * Read-only mode: disables the text fields, the popup rows and all five image slots. The sex
     * buttons are not changed here; their row is hidden instead by the callers.
     */
    public void setClickonable() {

        name.setEnabled(false);
        name.setClickable(false);
        card_type.setEnabled(false);
        card_type.setClickable(false);
        select_date.setEnabled(false);
        select_date.setClickable(false);
        project_txt.setEnabled(false);
        project_txt.setClickable(false);
        bloodType.setEnabled(false);
        bloodType.setClickable(false);
        clothesSizeTextView.setEnabled(false);
        clothesSizeTextView.setClickable(false);
        emergent_phone.setEnabled(false);
        emergent_phone.setClickable(false);
        emergent_name.setEnabled(false);
        emergent_name.setClickable(false);
        detail_address.setEnabled(false);
        detail_address.setClickable(false);
        selected_place.setEnabled(false);
        selected_place.setClickable(false);
        email.setEnabled(false);
        email.setClickable(false);
        phone_num.setEnabled(false);
        phone_num.setClickable(false);
        card_num.setEnabled(false);
        card_num.setClickable(false);
        project_name.setEnabled(false);
        project_name.setClickable(false);
        blood_type.setEnabled(false);
        blood_type.setClickable(false);
        size.setEnabled(false);
        size.setClickable(false);
        select_place.setEnabled(false);
        select_place.setClickable(false);
        upload_img_1.setEnabled(false);
        upload_img_1.setClickable(false);

        upload_img_2.setEnabled(false);
        upload_img_2.setClickable(false);

        upload_img_3.setEnabled(false);
        upload_img_3.setClickable(false);

        upload_img_4.setEnabled(false);
        upload_img_4.setClickable(false);

        upload_img_5.setEnabled(false);
        upload_img_5.setClickable(false);

    }

    /**
     * Edit mode: re-enables the fields, popup rows and image slots that setClickonable disabled.
     */
    public void setClickableok() {

        name.setEnabled(true);
        name.setClickable(true);
        select_date.setEnabled(true);
        select_date.setClickable(true);
        project_name.setEnabled(true);
        project_name.setClickable(true);
        bloodType.setEnabled(true);
        bloodType.setClickable(true);
        clothesSizeTextView.setEnabled(true);
        clothesSizeTextView.setClickable(true);
        emergent_phone.setEnabled(true);
        emergent_phone.setClickable(true);
        emergent_name.setEnabled(true);
        emergent_name.setClickable(true);
        detail_address.setEnabled(true);
        detail_address.setClickable(true);
        selected_place.setEnabled(true);
        selected_place.setClickable(true);
        email.setEnabled(true);
        email.setClickable(true);
        phone_num.setEnabled(true);
        phone_num.setClickable(true);
        card_num.setEnabled(true);
        card_num.setClickable(true);
        blood_type.setEnabled(true);
        blood_type.setClickable(true);
        size.setEnabled(true);
        size.setClickable(true);
        select_place.setEnabled(true);
        select_place.setClickable(true);
        card_type.setEnabled(true);
        card_type.setClickable(true);

        upload_img_1.setEnabled(true);
        upload_img_1.setClickable(true);

        upload_img_2.setEnabled(true);
        upload_img_2.setClickable(true);

        upload_img_3.setEnabled(true);
        upload_img_3.setClickable(true);

        upload_img_4.setEnabled(true);
        upload_img_4.setClickable(true);

        upload_img_5.setEnabled(true);
        upload_img_5.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        UIutils.hideKeyBoradAll(Match_SignUp_Check.this);
        switch (v.getId()) {
            //返回键
            case R.id.returnll:

                // Coming from from_apply5 with a real match id ("0" counts as none), the
                // add-participant screen is opened before this one finishes.
                if (!TextUtils.isEmpty(mAction) && "from_apply5".equals(mAction)) {
                    String matchId = getIntent().getStringExtra("matchId");
                    if (!TextUtils.isEmpty(matchId) && !"0".equals(matchId)) {
                        startActivity(new Intent(Match_SignUp_Check.this, Match_Sigup_AddConnect.class).
                                putExtra("matchId", mMatchId).putExtra("healthFlag", mHealthFlag));
                    }


                }

                finish();

                break;

            //选择证件类型
            case R.id.card_type:

                // Each popup case follows the same order: record its type in selectFlag, close it
                // if open, build it once, then show it, so a second tap reopens it.
                selectFlag = cardType;
                if (cardPop != null && cardPop.isShowing()) {
                    cardPop.dismiss();
                }
                if (cardPop == null) {
                    cardPop = new CardPop(popCardView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, Match_SignUp_Check.this, this);
                }
                cardPop.show();
                break;


            //点击事件处理，图片上传
            case R.id.upload_img_1:
                // The slot number is recorded before the picker opens; onActivityResult uses it to
                // decide the fileMap key.
                uploadNum = 1;
                setImgBack(upload_img_1);
                break;
            case R.id.upload_img_2:
                uploadNum = 2;
                setImgBack(upload_img_2);
                break;
            case R.id.upload_img_3:
                uploadNum = 3;
                setImgBack(upload_img_3);
                break;
            case R.id.upload_img_4:
                uploadNum = 4;
                setImgBack(upload_img_4);
                break;
            case R.id.upload_img_5:
                uploadNum = 5;
                setImgBack(upload_img_5);
                break;

            //选择男性。女性
            case R.id.boy:
                // Choosing male highlights the male button and clears the female one; the value is
                // only copied into the sex text when saving.
                selectSex = 1;
                boy.setBackgroundResource(R.drawable.singup_yes);
                girl.setBackgroundResource(R.drawable.singup_on);
                break;
            case R.id.girl:
                selectSex = 2;
                girl.setBackgroundResource(R.drawable.singup_yes);
                boy.setBackgroundResource(R.drawable.singup_on);
                break;

            //选择日期
            case R.id.select_date:

                selectFlag = birthdayFlag;
                if (birthdayPop != null && birthdayPop.isShowing()) {
                    birthdayPop.dismiss();
                }
                if (birthdayPop == null) {
                    birthdayPop = new BirthdayPop(birthdayView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, Match_SignUp_Check.this, this);
                }

                birthdayPop.show();

                break;
            //选择地址
            case R.id.select_place:

                selectFlag = place;
                if (popAddressSelect != null && popAddressSelect.isShowing()) {
                    popAddressSelect.dismiss();
                }
                if (popAddressSelect == null) {
                    popAddressSelect = new AddressPop(popAddressView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, Match_SignUp_Check.this, this);
                }
                popAddressSelect.show();

                break;

            //选择尺码
            case R.id.size:

                selectFlag = clothesFlag;

                if (clothesSizePop != null && clothesSizePop.isShowing()) {
                    clothesSizePop.dismiss();
                }
                if (clothesSizePop == null) {
                    clothesSizePop = new ClothesSizePop(popClothesView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, Match_SignUp_Check.this, this);
                }
                clothesSizePop.show();

                break;

            //选择血型
            case R.id.blood_type:

                selectFlag = booledTypeFlag;

                if (bloodTypePop != null && bloodTypePop.isShowing()) {
                    bloodTypePop.dismiss();
                }

                if (bloodTypePop == null) {
                    bloodTypePop = new BloodTypePop(popBloodView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, Match_SignUp_Check.this, this);
                }

                bloodTypePop.show();

                break;

            //选择比赛项目
            case R.id.project_name:

                selectFlag = matchTypeFlag;

                if (matchTypePop != null && matchTypePop.isShowing()) {
                    matchTypePop.dismiss();
                }
                if (matchTypePop == null) {
                    matchTypePop = new MatchKindPop(popMatchTypeView, mMatchInfo, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, Match_SignUp_Check.this, this);

                }
                matchTypePop.show();

                break;
            //编辑
            case R.id.tv_signup_info_edit:

                // Flag 0 switches to edit mode. Flag 1 means save: the form is first put back into
                // read-only state, then toPayAct validates; if validation fails the edit mode is
                // restored with the same sex selection, and if it passes the form stays read-only
                // while the request runs.
                if (Flag == 0) {
                    setEditState();
                } else if (Flag == 1) { //可编辑
                    // Copies the chosen sex into the text field so it shows once the buttons are
                    // hidden.
                    if (selectSex == 1) {
                        sex.setText(getResources().getString(R.string.tpl_boy));
                    } else if (selectSex == 2) {
                        sex.setText(getResources().getString(R.string.tpl_girl));
                    }
                    tv_signup_info_edit.setText(getResources().getString(R.string.match_signup_info_edit));
                    sex.setVisibility(View.VISIBLE);
                    ll_cb.setVisibility(View.GONE);
                    setClickonable();
                    Flag = 0;
                    if (!toPayAct()) {
                        sex.setVisibility(View.GONE);
                        ll_cb.setVisibility(View.VISIBLE);
                        if (sex.getText().toString().equals(getResources().getString(R.string.tpl_boy))) {
                            selectSex = 1;
                            boy.setBackgroundResource(R.drawable.singup_yes);
                            girl.setBackgroundResource(R.drawable.singup_on);
                        } else if (sex.getText().toString().equals(getResources().getString(R.string.tpl_girl))) {
                            selectSex = 2;
                            girl.setBackgroundResource(R.drawable.singup_yes);
                            boy.setBackgroundResource(R.drawable.singup_on);
                        }
                        setClickableok();
                        tv_signup_info_edit.setText(getResources().getString(R.string.save));
                        Flag = 1;
                    }
                }
                break;


            case R.id.pay:

                // Runs the same check and save as the save button, without changing the edit
                // state.
                toPayAct();
                break;
            //弹框的确定控件
            case R.id.tvOk:

                // Applies the selection of the popup recorded in selectFlag to its field; the
                // project popup also sets the total price shown.
                switch (selectFlag) {
                    case sexFlag:
                        sex.setText(SexPop.strSex);
                        break;
                    case matchTypeFlag:
                        project_txt.setText(MatchKindPop.strMatchKind);
                        pay_money.setText("￥" + matchTypePop.getPrice());
                        break;
                    case clothesFlag:
                        clothesSizeTextView.setText(clothesSizePop.getString());
                        break;
                    case booledTypeFlag:
                        bloodType.setText(bloodTypePop.getString());
                        break;
                    case birthdayFlag:
                        date_txt.setText(birthdayPop.getData());
                        break;
                    case cardType:
                        select_card_type.setText(cardPop.getSelectData());
                        break;
                    case place:

                        // When province and city have the same name, it is shown once; otherwise
                        // both names are shown one after the other.
                        if (AddressPop.mCurrentProviceName.equals(AddressPop.mCurrentCityName)) {
                            selected_place1.setText(AddressPop.mCurrentProviceName);
                        } else {
                            selected_place1.setText(AddressPop.mCurrentProviceName + AddressPop.mCurrentCityName);
                        }

                        break;
                }

                break;
        }

    }

    Map<String, List<Map<String, String>>> idmap = new HashMap<String, List<Map<String, String>>>();
    /**
     * Image paths collected by uploadImage; the upload callback reads them when it adds this
     * participant to the shared list.
     */
    List<String> mImgUrls = new ArrayList<String>();

    // 上传图片
    private void setImgBack(ImageButton ib) {
        // Remembers which slot receives the preview when the picked image comes back.
        curButton = ib;
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_PICS);
    }

    // 当前选择图片的按钮
    private ImageButton curButton = null;

    /**
     * Request code for the gallery picker, checked in onActivityResult.
     */
    private final int FROM_PICS = 20;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data is handled; a cancelled pick returns no data and is ignored.
        if (requestCode == FROM_PICS && data != null) {
            Uri picUri = data.getData();
            try {
                Bitmap bitmap = UIutils.getBitmapFormUri(Match_SignUp_Check.this, picUri);
                // The current time in milliseconds names the saved file; the path stored in
                // fileMap below is built from the same name and ".png" in the cut folder, so it
                // must match where saveBitmap writes.
                String name = String.valueOf(System.currentTimeMillis());
                UIutils.saveBitmap(name, bitmap);
                curButton.setImageBitmap(bitmap);
                // Slot 1 to 5 becomes key 0 to 4, matching the keys setdata uses. Example: slot 3
                // gives key 2. With no slot recorded (-1) the result is clamped to key 0.
                uploadNum--;
                if (uploadNum < 0) {
                    uploadNum = 0;
                }
                UsualApplication.fileMap.put(uploadNum, Environment.getExternalStorageDirectory()
                        + "/RunderfulFileDownloader/cut/" + name + ".png");
            } catch (Exception e) {
                e.printStackTrace();
                // Reading or saving the picked image failed; nothing is stored in fileMap.
                ToastUtils.showMessage(getResources().getString(R.string.error_params));
            }
        }
    }

    /**
     * Checks the form in order and stops at the first failure with a toast and false. On success
     * it updates the participant in the shared chosen list and posts the form; true only means the
     * request was queued, the outcome arrives in handlersigupsave.
     */
    private boolean toPayAct() {
        //对上传的信息进行判断
        if (name.getText().toString().trim().equals("")) {
            UIutils.showToast(Match_SignUp_Check.this, getResources()
                    .getString(R.string.match_signup_please_name));
            return false;
        }
        if (card_num.getText().toString().trim().equals("")) {
            UIutils.showToast(Match_SignUp_Check.this, getResources()
                    .getString(R.string.match_signup_please_card_id));
            return false;
        }

        String cardNum = card_num.getText().toString().trim();
        String card = select_card_type.getText().toString().trim();
        // The ID-card label is three characters long, so the length test passes for it. Example: a
        // 14-character number with that label fails here.
        if (cardNum.length() < 15 && (card.length() > 1 && "身份证".equals(card))) {
            tv_card_type_erro.setVisibility(View.VISIBLE);
            ToastUtils.showMessage(getResources().getString(R.string.failure_card_num));
            return false;
        } else {
            tv_card_type_erro.setVisibility(View.GONE);
            // With MarathonFlag "2", an ID card or an empty card type is rejected even when the
            // number is long enough.
            if (!TextUtils.isEmpty(mMarathonFlag) && "2".equals(mMarathonFlag)) {
                if ("身份证".equals(card) || card.length() < 1) {
                    UIutils.showToast(Match_SignUp_Check.this, getResources()
                            .getString(R.string.cardType_notify));
                    return false;
                }
            }
        }

        // Phone length must be 4 to 11 characters, counted on the untrimmed text. Example: "123"
        // or a 12-digit number is rejected.
        if (phone_num.getText().toString().trim().equals("")
                || phone_num.getText().toString().length() < 4
                || phone_num.getText().toString().length() > 11) {
            UIutils.showToast(Match_SignUp_Check.this, getResources()
                    .getString(R.string.match_signup_please_phone));
            return false;
        }

        if (email.getText().toString().trim().equals("")) {
            UIutils.showToast(
                    Match_SignUp_Check.this,
                    getResources().getString(
                            R.string.match_signup_please_email));
            return false;
        }
        // Format check after the empty check, so an empty address gets the more specific message.
        if (!UsualTools.isEmail(email.getText().toString())) {
            UIutils.showToast(
                    Match_SignUp_Check.this,
                    getResources().getString(
                            R.string.match_signup_please_email_type));
            return false;
        }


        if (detail_address.getText().toString().trim().equals("")) {
            UIutils.showToast(Match_SignUp_Check.this, getResources()
                    .getString(R.string.match_signup_please_address));
            return false;
        }

        if (emergent_name.getText().toString().trim().equals("")) {
            UIutils.showToast(Match_SignUp_Check.this, getResources()
                    .getString(R.string.match_signup_please_jj_name));
            return false;
        }

        if (emergent_phone.getText().toString().trim().equals("")) {
            UIutils.showToast(Match_SignUp_Check.this, getResources()
                    .getString(R.string.match_signup_please_jj_phone));
            return false;
        }
        // healthFlag "1" needs at least one image path in fileMap; paths loaded from the server
        // count as well as newly picked ones.
        if ("1".equals(mHealthFlag) && UsualApplication.fileMap.size() < 1) {
            ToastUtils.showMessage(getResources().getString(R.string.check_health_map));
            return false;
        }


        // Defaults to code "1" when the label matches none of the four types.
        String cardType = "1";

        if ("身份证".equals(select_card_type.getText().toString())) {
            cardType = "1";
        } else if ("护照".equals(select_card_type.getText().toString())) {
            cardType = "2";
        } else if ("港澳通行证".equals(select_card_type.getText().toString())) {
            cardType = "3";
        } else if ("其他".equals(select_card_type.getText().toString())) {
            cardType = "4";
        }

        // Finds this participant in the shared chosen list and copies in the new name, card type
        // and image paths, so screens reading the list see the edited values.
        for (int i = 0; i < ListAddAdapter.choosedataBea.size(); i++) {
            if (!TextUtils.isEmpty(mCustomerId)) {

                CustomerUserInfo.DataBe dataBe = ListAddAdapter.choosedataBea.get(i);
                if (mCustomerId.equals(dataBe.getId())) {
                    dataBe.setUsername(name.getText().toString().trim()); //名字
                    dataBe.setCardType(cardType); //证件类型
                    //图片
                    List<String> mImgUrls = new ArrayList<String>();//最终上传的图片url
                    Collection<String> collection = UsualApplication.fileMap.values();
                    Iterator<String> iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        mImgUrls.add(next);
                    }
                    List<CustomerUserInfo.HealthPic> healthPic = dataBe.getHealthPic();
                    if (healthPic == null) {
                        healthPic = new ArrayList<>();
                        dataBe.setHealthPic(healthPic);
                    }
                    // The stored pictures are replaced, not merged: the list is emptied and
                    // refilled from the current fileMap paths.
                    healthPic.clear();

                    for (int j = 0; j < mImgUrls.size(); j++) {
                        CustomerUserInfo.HealthPic healthPic1 = new CustomerUserInfo.HealthPic();
                        healthPic1.setUrl(mImgUrls.get(j));
                        healthPic.add(healthPic1);
                    }
                }
            }
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("id", mCustomerId);
        param.put("lang", SysConstants.LANG);
        // When the skip flag is set the token is sent empty.
        if (!PreferenceUtils.getBoolean(Match_SignUp_Check.this, "skipflag")) {
            param.put("token", PreferenceUtils.getToken(Match_SignUp_Check.this));
        } else {
            param.put("token", "");
        }

        param.put("username", name.getText().toString());
        // Sex is sent as the numeric code, so an unchosen sex is sent as "-1".
        param.put("sex", selectSex + "");
        param.put("birthday", date_txt.getText().toString());
        param.put("cardType", cardType);
        param.put("cardNum", card_num.getText().toString());
        param.put("phonenum", phone_num.getText().toString());
        param.put("email", email.getText().toString());
        param.put("city", selected_place.getText().toString());
        param.put("addressdetail", detail_address.getText().toString());
        param.put("emergencyContact", emergent_name.getText().toString());
        param.put("emergencyContactPhoneNum", emergent_phone.getText().toString());
        param.put("size", clothesSizeTextView.getText().toString());
        param.put("bloodtype", bloodType.getText().toString());
        // Nationality is always sent as "1".
        param.put("nationality", "1");
        // The response is delivered to handlersigupsave, which starts the image upload on success.
        VolleyJson.postJson("http://app.signup.example:9999/marathon/fifteen/order/log/modifyCustomerMess",
                handlersigupsave,
                param,
                Match_SignUp_Check.this);
        return true;
    }

    /**
     * Every file part is declared as PNG, whatever the picked image's actual format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * One client is shared by all instances of this screen.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends the local health images for mCustomerId as one multipart form and, in the callback,
     * picks the next screen. Missing files are skipped but the index still advances, so part names
     * can skip numbers. Example: if the first path's file is missing, the parts are named file1,
     * file2 and so on.
     */
    private void uploadImage() {
        //拼装请求体，图片url追加到mImgUrls
        Collection<String> collection = UsualApplication.fileMap.values();
        Iterator<String> iterator = collection.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            mImgUrls.add(next);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (int i = 0; i < mImgUrls.size(); i++) {
            File file = new File(mImgUrls.get(i));

            if (file != null && file.exists()) {
                builder.addFormDataPart("file" + String.valueOf(i), file.getName(),
                        RequestBody.create(MEDIA_TYPE_PNG, file));

            }
        }
        builder.addFormDataPart("token", PreferenceUtils.getToken(this));
        builder.addFormDataPart("lang", SysConstants.LANG);
        String[] ids = new String[]{"0"};
        StringBuffer sb = new StringBuffer();
        if (ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {// 将数组取出，用逗号隔开给ID赋值
                if (ids.length == 1) { // 如果数组长度为1，直接赋值
                    sb.append(ids[i]);
                } else { // 如果数组长度大于1，则在后面添加逗号
                    sb.append(ids[i] + ",");
                }
            }
        }
        // The ids part is sent as an empty string.
        builder.addFormDataPart("ids", "");
        // The owner id here is the one returned by the save, set in handlersigupsave.
        builder.addFormDataPart("customerId", mCustomerId);


        //拼装Request
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://app.signup.example:9999/marathon/fifteen/order/log/uploadPic")

                .post(requestBody)
                .build();
        // Callbacks run on a background thread, so each UI change and screen change is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                loadingPop.stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage("心电图还没有上传哦！");
                        if (!TextUtils.isEmpty(mAction) && "from_apply5".equals(mAction)) {
                            startActivity(new Intent(Match_SignUp_Check.this, Match_Sigup_AddConnect.class).
                                    putExtra("matchId", mMatchId).putExtra("healthFlag", mHealthFlag));
                        }
                        finish();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingPop.stop();
                // The body is read on the background thread, before the UI work is posted.
                final String json = response.body().string(); //响应返回的json
                Match_SignUp_Check.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // from_apply5 routing: with a non-empty shared list the add-participant
                        // screen opens; with an empty list this participant, with the uploaded
                        // image paths, is added to the list and no screen is opened; with no list
                        // the add-participant screen opens. Each case then finishes.
                        if (!TextUtils.isEmpty(mAction)) {
                            if ("from_apply5".equals(mAction)) {
                                //跳转至添加证件人页面.
                                if (ListAddAdapter.choosedataBea != null) {
                                    if (!ListAddAdapter.choosedataBea.isEmpty()) {
                                        startActivity(new Intent(Match_SignUp_Check.this, Match_Sigup_AddConnect.class).
                                                putExtra("matchId", mMatchId).putExtra("healthFlag", mHealthFlag));
                                    } else {
                                        if (customer != null) {
                                            if (mImgUrls == null || mImgUrls.isEmpty() ) {
                                            } else {
                                                List<CustomerUserInfo.HealthPic> list =
                                                        new ArrayList<CustomerUserInfo.HealthPic>();
                                                for(String url : mImgUrls) {
                                                    CustomerUserInfo.HealthPic pic = new CustomerUserInfo.HealthPic();
                                                    pic.setUrl(url);
                                                    list.add(pic);
                                                }
                                                customer.setHealthPic(list);
                                            }
                                            ListAddAdapter.choosedataBea.add(customer);
                                        }
                                    }
                                } else {
                                    startActivity(new Intent(Match_SignUp_Check.this, Match_Sigup_AddConnect.class).
                                            putExtra("matchId", mMatchId).putExtra("healthFlag", mHealthFlag));
                                }
                                Match_SignUp_Check.this.finish();

                            } else if ("from_replace".equals(mAction)) {
                                // from_replace returns a minimal person with the name and the id
                                // from the extras, with result code 102.
                                CustomerUserInfo.DataBe bean = new CustomerUserInfo.DataBe();
                                bean.setUsername(name.getText().toString().trim());
                                bean.setId(bundle.getString("id"));
                                Intent intent = new Intent(Match_SignUp_Check.this, RSChosePeopleAct.class);
                                Bundle bu = new Bundle();
                                bu.putSerializable("person_data", bean);
                                intent.putExtras(bu);
                                setResult(102, intent);
                            } else if ("from_apply6".equals(mAction)) {
                                // from_apply6 only resets the static edit flag on the sign-up
                                // screen.
                                Match_SignUp.FlagEditUser = 0;
                            }
                        }

                        // Skipped for from_replace so its 102 result set above is kept.
                        if (!"from_replace".equals(mAction)) {
                            setResult(Activity.RESULT_OK);
                        }
                        Match_SignUp_Check.this.finish();
                    }
                });

                // Runs right after the UI work is posted, not after it finishes.
                Log.e("okhttp", json + "上传成功！");
            }
        });

    }

    /**
     * Downloads the image at imgurl as a bitmap and writes it as PNG at quality 100 into path,
     * named after the remote path with "/" turned into "."; an existing file with that name is
     * deleted and recreated.
     */
    private void saveAdvertImg(String path, final String imgurl) {

        Glide.with(context.getApplicationContext())
                .load(imgurl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                String pathurl = path + imgurl.replace("/", ".");
                File file = new File(pathurl);
                if (file.exists()) {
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
                // The stream is closed on exit; it is flushed only when compression reports
                // success.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Fetches the participant for the given customer and match with the stored token and language,
     * shows the loading indicator, and on retCode 0 passes the parsed bean to setdata.
     */
    private void getData(String customerId, String matchid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("customerId", customerId);
        map.put("matchId", matchid);
        loadingPop.start();
        VolleyJson.postJson("http://app.signup.example:9999/marathon/fifteen/order/log/findCustomerMassage", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String uri = (String) msg.obj;
                        try {
                            CommonResult cr = JsonUtils.getResult(uri);

                            // A null result from getResult throws here and falls into the catch,
                            // which stops the loading indicator like the other branches.
                            if (cr.getRetCode() == 0) {
                                SignUpEditBean uri1 = JsonUtils.object(uri, SignUpEditBean.class);
                                if (uri1 != null) {
                                    setdata(uri1);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingPop.stop();
                        }
                        loadingPop.stop();
                        break;
                    case 101:
                        loadingPop.stop();
                        // Request failure: only a toast; the form stays empty and read-only.
                        ToastUtils.showMessage(getResources().getString(R.string.error_params));
                        break;
                    default:
                        break;
                }
            }
        }, map, this);
    }


    /**
     * 切换到可编辑状态
     */
    private void setEditState() {
        sex.setVisibility(View.GONE);
        ll_cb.setVisibility(View.VISIBLE);
        if (sex.getText().toString().equals(getResources().getString(R.string.tpl_boy))) {
            selectSex = 1;
            boy.setBackgroundResource(R.drawable.singup_yes);
            girl.setBackgroundResource(R.drawable.singup_on);
        } else if (sex.getText().toString().equals(getResources().getString(R.string.tpl_girl))) {
            selectSex = 2;
            girl.setBackgroundResource(R.drawable.singup_yes);
            boy.setBackgroundResource(R.drawable.singup_on);
        }
        setClickableok();
        tv_signup_info_edit.setText(getResources().getString(R.string.save));
        Flag = 1;
    }
}
