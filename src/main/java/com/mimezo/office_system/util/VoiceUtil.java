/*
 * Speaks text through one shared TextToSpeech engine; text requested before the engine is ready
 * waits in pending and is spoken from onInit.
 */
package com.mimezo.office_system.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 用系统 TextToSpeech 播报文字，全程只用一个引擎。
 */
public class VoiceUtil {

	private static TextToSpeech tts = null;
	// 引擎初始化成功后为 true
	private static boolean ready = false;
	// 引擎就绪前等待播报的文字
	private static String pending = null;

	public static void synthetizeInSilence(Context context, String text) {
		// Overwrites any text still waiting, so before init completes only the latest request is
		// spoken.
		pending = text;
		if (tts == null) {
			// The application context keeps the static engine from holding on to an activity.
			tts = new TextToSpeech(context.getApplicationContext(),
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status == TextToSpeech.SUCCESS) {
								ready = true;
								speakPending();
							}
						}
					});
		}
		speakPending();
	}

	public static void stopSynthetize() {
		pending = null;
		if (tts != null) {
			tts.stop();
		}
	}

	@SuppressWarnings("deprecation")
	private static void speakPending() {
		if (ready && tts != null && pending != null) {
			tts.setLanguage(Locale.CHINA);
			tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null);
			// Clearing pending keeps onInit and the direct call from speaking the same text twice.
			pending = null;
		}
	}
}
