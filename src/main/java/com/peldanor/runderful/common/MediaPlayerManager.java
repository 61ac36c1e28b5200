/*
 * Plays raw-resource voice prompts through one shared static MediaPlayer. playVoiceByName builds a
 * resource name from the voice prefix chosen in the choose_voice preference plus the given name,
 * and finds its id by reflection on the app's R$raw class. playRes then takes transient audio
 * focus, reloads the player with that resource, and starts it once asynchronous preparation ends.
 * On completion, focus is abandoned and the stored completion listener is called. Because all
 * state is static, a new call resets whatever is playing.
 */
package com.peldanor.runderful.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.selnora.client.util.PreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Field;

public class MediaPlayerManager
{

    private static MediaPlayer mediaPlayer;
    private static AudioManager mAudioManager;
    /**
     * This is kept across calls, so a later call passing null still fires the listener from an
     * earlier call.
     */
    private static OnCompletionListener sCompletionListener;

    /**
     * Each prefix is joined to a sound name to form a raw resource name; for example, CN_MALE with
     * "start" looks up R.raw.cn_male_start.
     */
    public static final String CN_FEMALE = "cn_female_";
    public static final String CN_MALE = "cn_male_";
    public static final String CAN_FEMALE = "can_female_";


    public static void playVoiceByName(Context context, String name, OnCompletionListener completionListener)
    {
        String playerType = getPlayerVoiceType(context);
        try
        {
            // Look up the raw resource id by voice prefix + name
            Class clazz = Class.forName(context.getPackageName() + ".R$raw");
            // An unknown name makes getField throw, which the catch below absorbs, so nothing
            // plays.
            Field field = clazz.getField(playerType + name);
            if (field != null)
            {
                // The field is static, so the object argument is ignored.
                int value = field.getInt(field);
                playRes(context, value, completionListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void playRes(Context context, int res, OnCompletionListener completionListener)
    {
        if (mediaPlayer == null)
        {
            // This runs only on first use. The player is reset and reloaded just below, so res
            // here only serves to build it.
            mediaPlayer = MediaPlayer.create(context, res);
        }
        requestAudioFocus(context);
        // reset returns the player to the idle state, which setDataSource requires once a source
        // has already been loaded.
        mediaPlayer.reset();
        try
        {
            // Raw resources sit inside the APK, so the descriptor comes with an offset and a
            // length. It may be closed once setDataSource returns.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(res);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        // This returns at once; playback begins in onPrepared.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.start();
            }
        });

        if (completionListener != null)
        {
            sCompletionListener = completionListener;
        }
        mediaPlayer.setOnCompletionListener(new OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // mAudioManager was set by requestAudioFocus in playRes, so it is non-null here.
                mAudioManager.abandonAudioFocus(null);
                if (sCompletionListener != null)
                {
                    sCompletionListener.onCompletion(mp);
                }
            }
        });
    }


    public static void requestAudioFocus(Context context)
    {
        if (mAudioManager == null)
        {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // MAY_DUCK lets other audio keep playing at a lower volume during the prompt.
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    public static String getPlayerVoiceType(Context context)
    {
        String playerType = CN_FEMALE;
        String voiceType = PreferenceUtils.getString(context, "choose_voice", "");

        // "1" or an unset value gives CN_FEMALE, "2" gives CN_MALE and "3" gives CAN_FEMALE. Any
        // other value keeps the CN_FEMALE default.
        if (voiceType.equals("1") || voiceType.equals(""))
        {
            playerType = CN_FEMALE;
        }
        else if (voiceType.equals("2"))
        {
            playerType = CN_MALE;
        }
        else if (voiceType.equals("3"))
        {
            playerType = CAN_FEMALE;
        }

        return playerType;
    }

}
