/*
 * Lets the user upload a gear photo for credit verification, in one of two kinds. initData asks
 * the server which kinds may still be uploaded and shows only those buttons. A button click
 * records the kind in type and opens the gallery picker. onActivityResult turns the picked image
 * into a file path, and setUploadImage posts it with type, token and lang. dealSuccResponse and
 * dealFailResponse report the outcome, and a successful first upload hides the button of the kind
 * just sent.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.PhotoUploadStateBean;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传图片，信用认证相关
 * */
public class CreditLine extends UsualActivity {
	private LinearLayout returnll;
	private TextView commontitle;
	private TextView upload_image_my;
	private TextView upload_image_run;
	/**
	 * 启动相册
	 * */
	private final int FROM_PICS = 20;
	/**
	 * 剪切照片
	 * */
	private final int CUT_PHOTO = 30;
	/**
	 * 图片类型 1跑步装备 2我的装备
	 * 
	 * */
	private int type = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditline);
	}
	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		commontitle = (TextView) findViewById(R.id.commontitle);
		upload_image_my = (TextView) findViewById(R.id.upload_image_my);
		upload_image_run = (TextView) findViewById(R.id.upload_image_run);
		commontitle.setText(getResources().getString(R.string.credibility));

		returnll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		upload_image_my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				uploadPhoto();
				// type is set after uploadPhoto returns, yet still before the upload, because the
				// picked image only arrives later in onActivityResult; so setUploadImage sends 2
				// for this button.
				type = 2;
			}
		});

		upload_image_run.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				uploadPhoto();
				// Same ordering as above; this button sends type 1, which matches the server's
				// type1 verify state that initData uses for this button.
				type = 1;
			}
		});

	}

	@Override
	protected void initData() {
		// The loader is stopped at the top of the handler for every message code, so both reply
		// branches below end it.
		loadingPop.start();
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));

		VolleyJson.postJson("http://app.example:9999/marathon//users/log/getUploadPage", new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loadingPop.stop();
				switch (msg.what) {
				case 100: {
					String result = (String) msg.obj;
					try {
						// A non-zero retCode leaves both buttons as laid out, and a parsing
						// failure is only printed.
						if (JsonUtils.getResult(result).getRetCode() == 0) {
							PhotoUploadStateBean photoUploadStateBean = JsonUtils
									.object(result, PhotoUploadStateBean.class);
							int type1 = photoUploadStateBean.getResult()
									.getType1().getVerify();
							int type2 = photoUploadStateBean.getResult()
									.getType2().getVerify();

							// Only verify values 0 or 3 keep a button visible; for example, a
							// type1 verify of 1 hides the run-gear button, so that kind cannot be
							// uploaded again from here.
							if (type1 == 0 || type1 == 3) {
								upload_image_run.setVisibility(View.VISIBLE);
							} else {
								upload_image_run.setVisibility(View.GONE);

							}
							if (type2 == 0 || type2 == 3) {
								upload_image_my.setVisibility(View.VISIBLE);
							} else {
								upload_image_my.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case 101:
					loadingPop.stop();
					break;
				}

			};
		}, param, this);
	}

	private void setUploadImage() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		HashMap<String, File> upFiles = new HashMap<String, File>();
		File file;
		// path is replaced in onActivityResult; a null path or a file that does not exist leaves
		// upFiles empty.
		if(path != null){	//说明有数据
			file = new File(path);
			
			if (file.exists()) {
				upFiles.put("file", file);
			}
		}
		
		// With no file the upload is refused with the params-error toast and returns before
		// loadingPop starts, so no loader is left running.
		if (upFiles.isEmpty()) {
			Toast.makeText(CreditLine.this,
					getResources().getString(R.string.error_params), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// type would still be -1 if no button had been clicked, but this method is only reached
		// from onActivityResult, after a button opened the picker.
		params.put("type", String.valueOf(type));
		params.put("token", PreferenceUtils.getToken(CreditLine.this));
		params.put("lang", SysConstants.LANG);

		CommConfig cfg = CommConfig.defaultConfig();
		cfg.setContentType("application/json;charset=utf-8");
		cfg.setRequestType(4);
		UsualCommTools.doAjax(
				"http://app.example:9999/marathon/users/upload/uploadPicLib",
				params, upFiles, cfg,
				this);
		
		// The loader started here is stopped in dealSuccResponse or dealFailResponse.
		loadingPop.start();
	}

	// 从相册选取图片
	private void uploadPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, FROM_PICS);
	}

	@InjectHttpOk
	protected void dealSuccResponse(CommResponse res) {
		loadingPop.stop();
		String soapMsg = res.getContentAsString();

		try {
			// Nothing is shown when retCode is non-zero. The result field is read as a string: "0"
			// toasts success and hides the button for the current type, "1" toasts an image-update
			// message, and any other or missing value shows the approval message.
			if (JsonUtils.getResult(soapMsg).getRetCode() == 0) {
				JSONObject jsonObject = new JSONObject(soapMsg);
				String result = jsonObject.optString("result");
				if (result.equals("0")) {
					// The duration 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(CreditLine.this,
							getResources().getString(R.string.uploaded_successfully), 0)
							.show();
					if (type == 1) {
						upload_image_run.setVisibility(View.GONE);

					} else if (type == 2) {
						upload_image_my.setVisibility(View.GONE);
					}
				} else if (result.equals("1")) {
					Toast.makeText(CreditLine.this,
							getResources().getString(R.string.image_updated_successfully), 0)
							.show();
				} else {
					Toast.makeText(CreditLine.this,
							getResources().getString(R.string.approval_pass_no_pass), 0)
							.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@InjectHttpErr
	protected void dealFailResponse(CommResponse errResponse) {
		loadingPop.stop();
		int responseResultCode = errResponse.getStatus();
		// Statuses 9002 and 1001 share one tip; any status not listed here only stops the loader.
		if (responseResultCode == 9002
				|| responseResultCode == 1001) { // 网络不稳定
			UsualContainer
					.getInstance()
					.getApplication()
					.showTipsInfo(getApplicationContext(),
							getString(R.string.network_instability));
		} else if (responseResultCode == 1002) { // 系统繁忙，请稍后重试
			UsualContainer
					.getInstance()
					.getApplication()
					.showTipsInfo(getApplicationContext(),
							getString(R.string.sys_busy));
		} else if (responseResultCode == 1003) { // 传递参数错误
			UsualContainer
					.getInstance()
					.getApplication()
					.showTipsInfo(getApplicationContext(),
							getString(R.string.error_params));
		}
	}
	
	// 上传图片需要使用到的图片路径
	String path = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FROM_PICS) { // 以下是取出照片的逻辑
			// Cancelling the picker, or getting no Intent back, leaves path and the screen
			// unchanged.
			if (resultCode != RESULT_OK || data == null) {
				return;
			}
			try {
				Uri picUri = data.getData();
				// Any exception from the path lookup or from setUploadImage lands in the catch and
				// shows the params-error toast.
				path = getRealPathFromURI(picUri);
				setUploadImage();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(CreditLine.this,
						getResources().getString(R.string.error_params), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 根据uri得到图片的绝对路径
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery leaves the cursor to the activity to manage, so it is not closed here; the
		// DATA column of the first row is returned as the file path.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
}
