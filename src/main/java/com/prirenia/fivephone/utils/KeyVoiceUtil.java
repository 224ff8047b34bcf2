/*
 * Plays keypad tones through one shared ToneGenerator. getInstance returns the single lazily
 * created instance, and init must run before play. destroy releases the generator, so init has to
 * run again before the next play.
 */
package com.prirenia.fivephone.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 拨号盘按键音：数字键 0-9 播放对应的 DTMF 音
 */
public class KeyVoiceUtil {

    private static final int TONE_VOLUME = 80;
    private static final int TONE_LENGTH_MS = 150;

    private static KeyVoiceUtil instance;
    private ToneGenerator toneGenerator;

    private KeyVoiceUtil() {
    }

    public static synchronized KeyVoiceUtil getInstance() {
        if (instance == null) {
            instance = new KeyVoiceUtil();
        }
        return instance;
    }

    /**
     * Volume 80 is on ToneGenerator's 0 to 100 scale, and the tone plays on the DTMF stream, so it
     * follows that stream's volume setting.
     */
    public void init() {
        toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_VOLUME);
    }

    /**
     * @param digit 0-9; ToneGenerator.TONE_DTMF_0 to TONE_DTMF_9 are the values 0 to 9
     */
    public void play(int digit) {
        toneGenerator.startTone(ToneGenerator.TONE_DTMF_0 + digit, TONE_LENGTH_MS);
    }

    public void destroy() {
        toneGenerator.release();
        toneGenerator = null;
    }
}
