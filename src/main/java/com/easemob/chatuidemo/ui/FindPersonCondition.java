/*
 * Collects the filters for a people search (same-match flag, sex, pace range and age range) and
 * passes them as string extras to FindPersonConditionOK. initControl binds the rows and inflates
 * both pop-up layouts once. onClick handles every tap and updates the flag fields and check
 * images. The pace and age pop-ups are built on first tap and then reused. The shared type field
 * records which pop-up was opened last, so a later tvOk click copies that pop-up's static
 * selection into the matching text. The OK row will not continue until both texts differ from
 * their placeholder strings.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.pop.AgePop;
import com.peldanor.runderful.ui.pop.SpeedPop;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;

public class FindPersonCondition extends UsualActivity implements View.OnClickListener {

	private TextView commontitle;
	private LinearLayout returnll;
	private LinearLayout match_serchbtn;
	private ImageButton group_samematchbtu;
	/**
	 * true means the same-match option is off; each tap flips this field together with flagMatch.
	 */
	private boolean group_samematchbtuflg = true;
	private ImageButton group_nearbybtu;
	private boolean group_nearbybtuflg = true;
	
	private LinearLayout findperson_boy;
	private LinearLayout findperson_girl;
	private LinearLayout findperson_km;
	private LinearLayout findperson_age;
	private LinearLayout findperson_buxian;
	private TextView findperson_ok;
	
    private boolean findperson_buxianflg = false;
    private boolean findperson_boyflg = true;
    private boolean findperson_girlflg = true;
    private ImageView findperson_buxian_img;
    private ImageView findperson_boy_img;
    private ImageView findperson_girl_img;
    private TextView findperson_kmtxt;
    private TextView findperson_agetxt;
    
	/**
	 * Set to "km" or "age" when a pop-up is opened. The tvOk branch reads it to pick the target
	 * text view, and any value other than "km" goes to the age text.
	 */
	private String type = "";
	/**
	 * Sex filter sent as the "sex" extra: "3" for the findperson_buxian row (the default), "1" for
	 * findperson_boy and "2" for findperson_girl.
	 */
	private String sexflg = "3";
	/**
	 * Sent as the "city" extra; no branch in this class changes it from "2".
	 */
	private String flagCity = "2";
	/**
	 * Sent as the "match" extra: "1" while the same-match button is on, "2" otherwise.
	 */
	private String flagMatch = "2";
    
    private AgePop agePopSelect;
	private View popAgeView;
    
    private SpeedPop speedPopSelect;
	private View popSpeedView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpersoncondition);
	}

	
	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		
		
		findperson_buxian = (LinearLayout) findViewById(R.id.findperson_buxian);
		findperson_boy = (LinearLayout) findViewById(R.id.findperson_boy);
		findperson_girl = (LinearLayout) findViewById(R.id.findperson_girl);
		findperson_km = (LinearLayout) findViewById(R.id.findperson_km);
		findperson_age = (LinearLayout) findViewById(R.id.findperson_age);
		commontitle = (TextView) findViewById(R.id.commontitle);
		findperson_ok = (TextView) findViewById(R.id.findperson_ok);
		findperson_kmtxt = (TextView) findViewById(R.id.findperson_kmtxt);
		group_samematchbtu = (ImageButton) findViewById(R.id.group_samematchbtu);
		
		findperson_agetxt = (TextView) findViewById(R.id.findperson_agetxt);
		findperson_buxian_img = (ImageView) findViewById(R.id.findperson_buxian_img);
		findperson_boy_img = (ImageView) findViewById(R.id.findperson_boy_img);
		findperson_girl_img = (ImageView) findViewById(R.id.findperson_girl_img);
		findperson_buxian.setOnClickListener(this);
		returnll.setOnClickListener(this);
		group_samematchbtu.setOnClickListener(this);
		findperson_boy.setOnClickListener(this);
		findperson_girl.setOnClickListener(this);
		findperson_ok.setOnClickListener(this);
		findperson_km.setOnClickListener(this);
		findperson_age.setOnClickListener(this);

		// Both layouts are inflated once and handed to SpeedPop or AgePop when those are first
		// built, so reopening a pop-up reuses the same views.
		popSpeedView = getLayoutInflater().inflate(R.layout.pop_speed, null);
		popAgeView = getLayoutInflater().inflate(R.layout.pop_age, null);
		
	}

	@Override
	protected void initData() {
		// The header search button is hidden on this screen.
		match_serchbtn.setVisibility(View.GONE);
		commontitle.setText(getResources().getString(R.string.moments_findconditiontxt));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.group_samematchbtu:
			// Starting from the initial true state, the first tap shows the selected drawable and
			// sets flagMatch to "1"; a second tap restores "2".
			if(group_samematchbtuflg){
				group_samematchbtu.setBackgroundResource(R.drawable.condition_looking_person_game);
				group_samematchbtuflg = false;
				flagMatch = "1";
			}else{
				group_samematchbtu.setBackgroundResource(R.drawable.service_not_chose);
				group_samematchbtuflg = true;
				flagMatch = "2";
			}
			break;
		case R.id.findperson_buxian:
			// The three sex rows act as radio buttons: each branch sets sexflg and marks only its
			// own image as chosen.
			sexflg = "3";
			findperson_buxian_img.setBackgroundResource(R.drawable.service_chose);
			findperson_girl_img.setBackgroundResource(R.drawable.service_not_chose);
			findperson_boy_img.setBackgroundResource(R.drawable.service_not_chose);
			break;
		case R.id.findperson_boy:
			sexflg = "1";
			findperson_buxian_img.setBackgroundResource(R.drawable.service_not_chose);
			findperson_girl_img.setBackgroundResource(R.drawable.service_not_chose);
			findperson_boy_img.setBackgroundResource(R.drawable.service_chose);
			break;
		case R.id.findperson_girl:
			sexflg = "2";
			findperson_buxian_img.setBackgroundResource(R.drawable.service_not_chose);
			findperson_girl_img.setBackgroundResource(R.drawable.service_chose);
			findperson_boy_img.setBackgroundResource(R.drawable.service_not_chose);
			break;
		case R.id.findperson_km:
			type = "km"; 
			// Tapping the row while its pop-up is open only closes the pop-up and returns early,
			// so the text colour is not touched.
			if (speedPopSelect != null && speedPopSelect.isShowing()) {
				speedPopSelect.dismiss();
				return;

			} else if (speedPopSelect == null) {
				//新建POP
				speedPopSelect = new SpeedPop(popSpeedView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, FindPersonCondition.this, FindPersonCondition.this);
			}
				
			//显示POP
			speedPopSelect.show();
			// The text turns black as soon as the pop-up has been opened, even before a value is
			// picked.
			findperson_kmtxt.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.findperson_age:
			type = "age"; 
			// This uses the same open/close toggle as the pace row, applied to the age pop-up.
			if (agePopSelect != null && agePopSelect.isShowing()) {
				agePopSelect.dismiss();
				return;

			} else if (agePopSelect == null) {
				//新建POP
				agePopSelect = new AgePop(popAgeView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, FindPersonCondition.this, FindPersonCondition.this);
			}
				
			//显示POP
			agePopSelect.show();
			findperson_agetxt.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.findperson_ok:
			// Both texts must differ from their placeholder resources (select_sudu and
			// select_age). Otherwise a toast asks the user to complete the form and no activity is
			// started.
			if(findperson_kmtxt.getText().toString().trim().equals(getResources().getString(R.string.select_sudu))||findperson_agetxt.getText().toString().trim().equals(getResources().getString(R.string.select_age))){
				UIutils.showToast(FindPersonCondition.this, getResources().getString(R.string.please_complete));
				return;
			}
			
			// The pace text is split on "-". In each half "30" becomes ".5", quote marks are
			// removed and "00" is dropped, so 5'30"-6'00" gives minPace "5.5" and maxPace "6". The
			// 不限 text sends empty pace values and "0" for both ages. Age text such as 20-30 sends
			// "20" and "30".
			startActivity(new Intent(FindPersonCondition.this, FindPersonConditionOK.class).putExtra("match", flagMatch).putExtra("city", flagCity).putExtra("sex", sexflg)
					.putExtra("minPace", findperson_kmtxt.getText().toString().equals("不限")?"":findperson_kmtxt.getText().toString().split("-")[0].replace("30", ".5").replace("'", "").replace("\"", "").replace("00", ""))
					.putExtra("maxPace", findperson_kmtxt.getText().toString().equals("不限")?"":findperson_kmtxt.getText().toString().split("-")[1].replace("30", ".5").replace("'", "").replace("\"", "").replace("00", ""))
					.putExtra("minAge", findperson_agetxt.getText().toString().equals("不限")?"0":findperson_agetxt.getText().toString().split("-")[0])
					.putExtra("maxAge", findperson_agetxt.getText().toString().equals("不限")?"0":findperson_agetxt.getText().toString().split("-")[1]));
			break;
		// A tvOk click that reaches this listener copies the static selection of the pop-up named
		// by type into its text view. While type is still empty, the age text is the one set.
		case R.id.tvOk:
			if(type.equals("km")){
				findperson_kmtxt.setText(SpeedPop.strSpeed);
			}else{
				findperson_agetxt.setText(AgePop.strAge);
			}
			break;
		default:
			break;
		}
	}

}
