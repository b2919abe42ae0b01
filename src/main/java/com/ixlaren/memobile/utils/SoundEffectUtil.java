/*
 * Plays a raw sound resource once, with a new MediaPlayer for each call.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.RawRes;

import com.ixlaren.memobile.utils.log.VLogger;

/**
 * 音效播放工具
 */
public class SoundEffectUtil {

    /**
     * 播放音效
     */
    public static void playSoundEffect(Context context,@RawRes int rawSoundId){
        // Any failure, including a null player from create, is logged rather than thrown.
        try {
            MediaPlayer mp = MediaPlayer.create(context, rawSoundId);

            // Releasing on completion frees each player once its sound ends.
            mp.setOnCompletionListener(mediaPlayer -> {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            });

            mp.start();

        }catch (Exception ex){
            VLogger.e(ex,"播放音效失败");
        }

    }
}
