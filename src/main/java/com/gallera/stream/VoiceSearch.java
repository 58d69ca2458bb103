/*
 * Checks whether speech recognition can be launched, and builds the intent that launches it with
 * the language model, locale and prompt taken from Lang.
 */
package com.gallera.stream;

import android.content.Context;
import android.content.Intent;
import android.speech.SpeechRecognizer;

public final class VoiceSearch {
    public static final int $stable = 0;
    public static final VoiceSearch INSTANCE = new VoiceSearch();

    private VoiceSearch() {
    }

    /**
     * Requires both a recognition service and an activity that handles RECOGNIZE_SPEECH; any
     * throwable during the check counts as unavailable.
     */
    public final boolean available(Context ctx) {
        Object result;
        try {
            result = SpeechRecognizer.isRecognitionAvailable(ctx) && new Intent("android.speech.action.RECOGNIZE_SPEECH")
                    .resolveActivity(ctx.getPackageManager()) != null;
        } catch (Throwable th) {
            result = Boolean.FALSE;
        }
        return (Boolean) result;
    }

    public final Intent intent() {
        // Asks for a single result using the web search model, with the app locale as a language
        // tag and a translated prompt.
        return new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search").putExtra("android.speech.extra.LANGUAGE", Lang.INSTANCE.locale().toLanguageTag()).putExtra("android.speech.extra.PROMPT", Lang.INSTANCE.tr("Say a movie, series or channel \u2026")).putExtra("android.speech.extra.MAX_RESULTS", 1);
    }
}
