/*
 * Checks the voice settings screen under Robolectric. Tapping the male Chinese voice must store
 * "2" under choose_voice. Tapping the Chinese download button must fetch the pack from the rule's
 * server and unpack it under external storage. It must then set voice_cn to "3" and mark the
 * button done.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import static com.peldanor.runderful.ServerRule.tap;
import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A voice is chosen, and the voice pack is downloaded and unpacked, its button showing it done. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTypeTest {

    /**
     * Supplies the server the pack comes from, and the tap and waitFor helpers.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void choosesAVoiceAndDownloadsTheVoicePack() {
        // External storage is marked mounted because the pack is written under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        VoiceType voices = Robolectric.buildActivity(VoiceType.class).setup().get();
        tap(voices.findViewById(R.id.personal_center_setting_voice_cn_male));
        assertEquals("2", PreferenceUtils.getString(app, "choose_voice"));

        TextView download = voices.findViewById(R.id.download_cn_tv);
        tap(download);
        // The test waits for voice_cn to become "3" because it is set only when the download ends;
        // the button text is checked after that.
        server.waitFor(() -> "3".equals(PreferenceUtils.getString(app, "voice_cn")));
        assertEquals(app.getString(R.string.personal_done), download.getText().toString());
        File pack = new File(Environment.getExternalStorageDirectory(), "RunderfulFileDownloader");
        // A WAV longer than 44 bytes, the size of the standard WAV header, holds sound data and
        // not just a header.
        assertTrue(new File(pack, "cn_male_youhaverun.wav").length() > 44);
        // A file of another voice proves the whole archive was unpacked, not only the chosen
        // voice.
        assertTrue(new File(pack, "can_female_kilometers.wav").isFile());
    }
}
