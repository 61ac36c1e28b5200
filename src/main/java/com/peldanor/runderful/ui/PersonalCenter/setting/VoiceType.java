/*
 * Lets the user choose one of three voice options, switch the voice on or off, and download and
 * unpack two voice packs, storing every choice in preferences. initData restores the chosen row
 * and switch state from the "choose_voice" and "voice_switch" keys, and onClick writes them back.
 * A download click calls startDownloadVoice, which registers a FileDownloader listener for that
 * slot. The listener posts progress and completion messages to downloadHandler, which updates the
 * slot's text view or unzips the finished file into saveDir. The slot index (0 or 1) links the
 * URL, the listener array entry, the message's arg1 and the text view.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.common.UnZip;
import com.peldanor.runderful.view.MySlideButton;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class VoiceType extends UsualActivity implements View.OnClickListener {
	private ImageView personal_center_setting_voice_img,
			personal_center_setting_voice_cn_img_male,
			personal_center_setting_voice_cantonese_img;
	private LinearLayout personal_center_setting_voice_cantonnese,
			personal_center_setting_voice_cn_male,
			personal_center_setting_voice_cn_female, returnll;
	private MySlideButton mMsbGirl;
	private MySlideButton mMsbMan;
	private MySlideButton mMsbYue;
	/**
	 * Set to 1 or 2 by the two download clicks in onClick.
	 */
	private int currType = -1;

	// 下载的文件夹位置
	private String saveDir = Environment.getExternalStorageDirectory()
			+ "/RunderfulFileDownloader/";
	// 下载队列
	private static final String[] URLS = {
			"http://files.example:9999/marathon/file/download?fileName=hint.zip",
			"http://files.example:9999/marathon/file/download?fileName=hint.zip" };

	private TextView download_cn_tv, download_hk_tv;

	/**
	 * Holds the slot index last passed to startDownloadVoice.
	 */
	private int cn_hk = -1;// 0-大陆 1-香港

	/**
	 * One listener per download slot. Index 0 pairs with URLS[0] and download_cn_tv, and index 1
	 * with URLS[1] and download_hk_tv. Keeping the reference lets a repeated click unregister the
	 * old listener before a new one is registered.
	 */
	private OnFileDownloadStatusListener[] downloadListeners = new OnFileDownloadStatusListener[2];

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, and
	 * its text-view updates happen there. what 1 carries a progress string in obj, what 3 carries
	 * the downloaded file name, and arg1 is the slot index from startDownloadVoice.
	 */
	public Handler downloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String progress = (String) msg.obj;
				// Slot 0 updates download_cn_tv; any other arg1 updates download_hk_tv.
				if (msg.arg1 == 0) {
					download_cn_tv.setText(progress);
				} else {
					download_hk_tv.setText(progress);
				}
			} else if (msg.what == 2) {

			} else if (msg.what == 3) {// onFileDownloadStatusCompleted
										// 下载完成，解压文件
				String filename = (String) msg.obj;
				// Every entry path is checked before UnZip runs, so unpacking starts only if all
				// entries resolve inside saveDir.
				try {
					checkZipEntries(saveDir + filename, saveDir);
					UnZip.UnZipFolder(saveDir + filename, saveDir);
				} catch (Exception e) {
					e.printStackTrace();
					// Returning here skips the update below, so a failed check or unzip leaves the
					// stored state and the button unchanged.
					return;
				}
				// Storing "3" is what onClick later reads as finished. Disabling the view stops
				// further clicks from starting the download again.
				if (msg.arg1 == 0) {
					PreferenceUtils.setString(VoiceType.this,
							"voice_cn", "3");
					download_cn_tv.setBackgroundResource(R.drawable.download_off);
					download_cn_tv.setText(getResources().getString(
							R.string.personal_done));
					download_cn_tv.setTextColor(getResources().getColor(
							R.color.black_bg));
					download_cn_tv.setEnabled(false);
				} else {
					PreferenceUtils.setString(VoiceType.this,
							"voice_hk", "3");
					download_hk_tv.setBackgroundResource(R.drawable.download_off);
					download_hk_tv.setText(getResources().getString(
							R.string.personal_done));
					download_hk_tv.setTextColor(getResources().getColor(
							R.color.black_bg));
					download_hk_tv.setEnabled(false);
				}
			} else if (msg.what == 5) {

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initControl's findViewById calls need this layout in place.
		setContentView(R.layout.voicetype);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		personal_center_setting_voice_cantonnese = (LinearLayout) findViewById(R.id.personal_center_setting_voice_cantonese);
		personal_center_setting_voice_cn_male = (LinearLayout) findViewById(R.id.personal_center_setting_voice_cn_male);
		personal_center_setting_voice_cn_female = (LinearLayout) findViewById(R.id.personal_center_setting_voice_cn_female);
		download_cn_tv = (TextView) findViewById(R.id.download_cn_tv);
		download_hk_tv = (TextView) findViewById(R.id.download_hk_tv);
		personal_center_setting_voice_img = (ImageView) findViewById(R.id.personal_center_setting_voice_img);
		personal_center_setting_voice_cn_img_male = (ImageView) findViewById(R.id.personal_center_setting_voice_cn_male_img);
		personal_center_setting_voice_cantonese_img = (ImageView) findViewById(R.id.personal_center_setting_voice_cantonese_female_img);

		mMsbGirl = (MySlideButton) findViewById(R.id.sb_girl);
		mMsbMan = (MySlideButton) findViewById(R.id.sb_man);
		mMsbYue = (MySlideButton) findViewById(R.id.sb_yue);

		returnll.setOnClickListener(this);
		download_cn_tv.setOnClickListener(this);
		download_hk_tv.setOnClickListener(this);
		personal_center_setting_voice_cantonnese.setOnClickListener(this);
		personal_center_setting_voice_cn_male.setOnClickListener(this);
		personal_center_setting_voice_cn_female.setOnClickListener(this);
		// All three switches write the same "voice_switch" key: 1 when checked, 2 when unchecked.
		// setVoiceUI shows only the chosen row's switch, so one key covers whichever voice is
		// selected.
		mMsbYue.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {

			@Override
			public void onToggleStateChange(boolean isChecked) {
				if (isChecked) {
					PreferenceUtils.setLong(getApplicationContext(),
							"voice_switch", 1L);
				} else {
					PreferenceUtils.setLong(getApplicationContext(),
							"voice_switch", 2L);
				}
			}
		});

		mMsbMan.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {

			@Override
			public void onToggleStateChange(boolean isChecked) {
				if (isChecked) {
					PreferenceUtils.setLong(getApplicationContext(),
							"voice_switch", 1L);
				} else {
					PreferenceUtils.setLong(getApplicationContext(),
							"voice_switch", 2L);
				}
			}
		});

		mMsbGirl.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {

			@Override
			public void onToggleStateChange(boolean isChecked) {
				if (isChecked) {
					PreferenceUtils.setLong(getApplicationContext(),
							"voice_switch", 1L);
				} else {
					PreferenceUtils.setLong(getApplicationContext(),
							"voice_switch", 2L);
				}
			}
		});
	}

	@Override
	protected void initData() {
		String flag = PreferenceUtils.getString(getApplicationContext(),
				"choose_voice", "");
		int voiceSwitch = (int) PreferenceUtils.getLong(
				getApplicationContext(), "voice_switch", 0L);
		// 0 is the getLong default, meaning nothing has been stored yet, so on (1) is written. The
		// local voiceSwitch stays 0, which falls into the checked branches below.
		if (voiceSwitch == 0) {
			PreferenceUtils.setLong(getApplicationContext(),
					"voice_switch", 1L);
		}
		// An empty value also selects the first row, so a fresh install with voiceSwitch 0 ends
		// with the first row marked and mMsbGirl checked. setVoiceUI always checks the switch, so
		// the inner test only unchecks it when the stored value is 2. Any other stored value
		// leaves setVoiceUI uncalled.
		if (flag.equals("") || flag.equals("1")) {
			setVoiceUI(1);
			if (voiceSwitch == 2) {
				mMsbGirl.setChecked(false);
			} else {
				mMsbGirl.setChecked(true);
			}
		} else if (flag.equals("2")) {
			setVoiceUI(2);
			if (voiceSwitch == 2) {
				mMsbMan.setChecked(false);
			} else {
				mMsbMan.setChecked(true);
			}
		} else if (flag.equals("3")) {
			setVoiceUI(3);
			if (voiceSwitch == 2) {
				mMsbYue.setChecked(false);
			} else {
				mMsbYue.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		// Picking a row stores its number and resets the switch key to on, which matches the
		// setChecked(true) in setVoiceUI.
		case R.id.personal_center_setting_voice_cn_female:
			PreferenceUtils.setString(VoiceType.this,
					"choose_voice", "1");
			PreferenceUtils.setLong(getApplicationContext(),
					"voice_switch", 1L);
			setVoiceUI(1);
			break;
		case R.id.personal_center_setting_voice_cn_male:
			PreferenceUtils.setString(VoiceType.this,
					"choose_voice", "2");
			PreferenceUtils.setLong(getApplicationContext(),
					"voice_switch", 1L);
			setVoiceUI(2);
			break;
		case R.id.personal_center_setting_voice_cantonese:
			PreferenceUtils.setString(VoiceType.this,
					"choose_voice", "3");
			PreferenceUtils.setLong(getApplicationContext(),
					"voice_switch", 1L);
			setVoiceUI(3);
			break;
		case R.id.download_cn_tv:
			currType = 1;
			// The stored "voice_cn" value chooses the look: "3" shows done, "2" shows the saved
			// progress text, anything else shows "0%". startDownloadVoice(0) is called after
			// whichever branch runs.
			if (PreferenceUtils.containStr(VoiceType.this,
					"voice_cn")
					&& PreferenceUtils.getString(VoiceType.this,
							"voice_cn").equals("3")) {// 下载完成
				download_cn_tv.setBackgroundResource(R.drawable.download_off);
				download_cn_tv.setText(getResources().getString(
						R.string.personal_done));
				download_cn_tv.setTextColor(getResources().getColor(
						R.color.black_bg));
			} else if (PreferenceUtils.containStr(VoiceType.this,
					"voice_cn")
					&& PreferenceUtils.getString(VoiceType.this,
							"voice_cn").equals("2")) {// 下载中
				download_cn_tv.setBackgroundResource(R.drawable.download_on);
				download_cn_tv.setText(PreferenceUtils.getString(
						VoiceType.this, "voice_cn_progerss"));
				download_cn_tv.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
			} else {// no download
				download_cn_tv.setBackgroundResource(R.drawable.download_on);
				download_cn_tv.setText("0%");
				download_cn_tv.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
			}
			// Slot 0 selects URLS[0], downloadListeners[0] and arg1 0, which the handler routes to
			// download_cn_tv.
			startDownloadVoice(0);
			break;
		case R.id.download_hk_tv:
			currType = 2;
			// Same three-way state check as above, using the "voice_hk" keys.
			if (PreferenceUtils.containStr(VoiceType.this,
					"voice_hk")
					&& PreferenceUtils.getString(VoiceType.this,
							"voice_hk").equals("3")) {// 下载完成
				download_hk_tv.setBackgroundResource(R.drawable.download_off);
				download_hk_tv.setText(getResources().getString(
						R.string.personal_done));
				download_hk_tv.setTextColor(getResources().getColor(
						R.color.black_bg));
			} else if (PreferenceUtils.containStr(VoiceType.this,
					"voice_hk")
					&& PreferenceUtils.getString(VoiceType.this,
							"voice_hk").equals("2")) {// 下载中
				download_hk_tv.setBackgroundResource(R.drawable.download_on);
				download_hk_tv.setText(PreferenceUtils.getString(
						VoiceType.this, "voice_hk_progerss"));
				download_hk_tv.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
			} else {// no download
				download_hk_tv.setBackgroundResource(R.drawable.download_on);
				download_hk_tv.setText("0%");
				download_hk_tv.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
			}
			// Slot 1 selects URLS[1] and routes messages to download_hk_tv.
			startDownloadVoice(1);
			break;
		}
	}

	private void startDownloadVoice(int num) {
		cn_hk = num;
		// Copied into a final local so the anonymous listener can tag each message with its slot.
		final int lang = num;
		// Unregistering the slot's previous listener stops two listeners from posting duplicate
		// messages after repeated clicks.
		if (downloadListeners[num] != null) {
			FileDownloader.unregisterDownloadStatusListener(downloadListeners[num]);
		}
		downloadListeners[num] = new OnFileDownloadStatusListener() {

			@Override
			public void onFileDownloadStatusWaiting(
					DownloadFileInfo downloadFileInfo) {
			}

			@Override
			public void onFileDownloadStatusPreparing(
					DownloadFileInfo downloadFileInfo) {
			}

			@Override
			public void onFileDownloadStatusPrepared(
					DownloadFileInfo downloadFileInfo) {
			}

			@Override
			public void onFileDownloadStatusDownloading(
					DownloadFileInfo downloadFileInfo, float downloadSpeed,
					long remainingTime) {
				// Both sizes are scaled to megabytes, so the scaling cancels in the ratio. For
				// example, 3 MB of 8 MB gives 0.375, then 37.5.
				double downloadSize = (downloadFileInfo.getDownloadedSizeLong() / 1024f) / 1024f;
				double fileSize = (downloadFileInfo.getFileSizeLong() / 1024f) / 1024f;
				double percent = downloadSize / fileSize;
				percent = percent * 100;
				// percentage rounded to two decimals
				String percentstr = Math.round(percent * 100) / 100f + "%";
				Message message = Message.obtain();
				message.what = 1;
				message.arg1 = lang;
				message.obj = percentstr;
				downloadHandler.sendMessage(message);
			}

			@Override
			public void onFileDownloadStatusPaused(
					DownloadFileInfo downloadFileInfo) {
			}

			@Override
			public void onFileDownloadStatusCompleted(
					DownloadFileInfo downloadFileInfo) {
				// The listener unregisters itself so no later callbacks arrive for this slot.
				// Unpacking is left to the handler.
				FileDownloader.unregisterDownloadStatusListener(this);
				Message message = Message.obtain();
				message.what = 3;
				message.arg1 = lang;
				message.obj = downloadFileInfo.getFileName();
				downloadHandler.sendMessage(message);
			}

			@Override
			public void onFileDownloadStatusFailed(String url,
					DownloadFileInfo downloadFileInfo,
					OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
				// Unregisters like the completion path. The branches below only test the failure
				// type and post no message, so the slot's text keeps its last value.
				FileDownloader.unregisterDownloadStatusListener(this);
				final String failType = failReason.getType();
				failReason.getUrl();

				if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL
						.equals(failType)) {
					// url is illegal
				} else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
						.equals(failType)) {
					// storage space is full
				} else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_DENIED
						.equals(failType)) {
					// network denied
				} else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
						.equals(failType)) {
					// network timeout
				} else {
					// unknown reason
				}
			}
		};
		// Registration comes before start so the first status callbacks reach this listener.
		FileDownloader.registerDownloadStatusListener(downloadListeners[num]);
		FileDownloader.start(URLS[num]);
	}

	/**
	 * Resolves each entry name against the canonical outDir and throws if the result falls outside
	 * it. With base "/d/out", the entry "a/b.mp3" becomes "/d/out/a/b.mp3" and passes, while
	 * "../x" becomes "/d/x" and throws. Adding the separator to the prefix stops a sibling like
	 * "/d/outer/f" from matching "/d/out".
	 */
	private static void checkZipEntries(String zipFile, String outDir)
			throws IOException {
		File base = new File(outDir).getCanonicalFile();
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(base, entry.getName()).getCanonicalFile();
				// An entry that resolves to the base folder itself is also accepted.
				if (!target.equals(base)
						&& !target.getPath().startsWith(
								base.getPath() + File.separator)) {
					throw new IOException("Zip entry outside target folder: "
							+ entry.getName());
				}
			}
		} finally {
			// The finally block closes the archive whether the loop ends normally or throws.
			zip.close();
		}
	}

	/**
	 * Clears all three markers and hides all three switches, then marks the chosen row, shows its
	 * switch and checks it. A num outside 1 to 3 leaves everything cleared and hidden.
	 */
	private void setVoiceUI(int num) {
		personal_center_setting_voice_img
				.setImageResource(R.drawable.choice_round_no);
		personal_center_setting_voice_cn_img_male
				.setImageResource(R.drawable.choice_round_no);
		personal_center_setting_voice_cantonese_img
				.setImageResource(R.drawable.choice_round_no);

		mMsbGirl.setVisibility(View.GONE);
		mMsbMan.setVisibility(View.GONE);
		mMsbYue.setVisibility(View.GONE);
		switch (num) {
		case 1:
			personal_center_setting_voice_img
					.setImageResource(R.drawable.choice_round_yes);
			mMsbGirl.setVisibility(View.VISIBLE);
			mMsbGirl.setChecked(true);
			break;
		case 2:
			personal_center_setting_voice_cn_img_male
					.setImageResource(R.drawable.choice_round_yes);
			mMsbMan.setVisibility(View.VISIBLE);
			mMsbMan.setChecked(true);
			break;
		case 3:
			personal_center_setting_voice_cantonese_img
					.setImageResource(R.drawable.choice_round_yes);
			mMsbYue.setVisibility(View.VISIBLE);
			mMsbYue.setChecked(true);
			break;
		}
	}
}
