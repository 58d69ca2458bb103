/*
 * Holds the labels for the trailer controls (play inside the app, open with YouTube, stop and
 * resume) as four fixed translation tables returned by static getters.
 */
package com.gallera.stream;

// Each line holds an English key followed by its translations, separated by ¦.
public final class DictT080Kt {
    /**
     * Four entries, each line with nine ¦-separated fields: the English key, then eight
     * translations. For example, Stop trailer maps in turn to Trailer stoppen, Fragmanı durdur,
     * Zaustavi trailer three times, Detener tráiler, Arrêter la bande-annonce and Ferma trailer.
     */
    private static final String DictT080;
    private static final String DictT080Ar;
    private static final String DictT080Nl;
    private static final String DictT080Pl;

    public static final String getDictT080() {
        return DictT080;
    }

    public static final String getDictT080Ar() {
        return DictT080Ar;
    }

    public static final String getDictT080Nl() {
        return DictT080Nl;
    }

    public static final String getDictT080Pl() {
        return DictT080Pl;
    }

    static {
        String str = "\nPlay in app¦In der App abspielen¦Uygulamada oynat¦U aplikaciji¦U aplikaciji¦U aplikaciji¦Reproducir en la app¦Lire dans l'app¦Riproduci nell'app\nOpen with YouTube¦Mit YouTube öffnen¦YouTube ile aç¦Otvori na YouTubeu¦Otvori na YouTubeu¦Otvori na YouTubeu¦Abrir con YouTube¦Ouvrir avec YouTube¦Apri con YouTube\nStop trailer¦Trailer stoppen¦Fragmanı durdur¦Zaustavi trailer¦Zaustavi trailer¦Zaustavi trailer¦Detener tráiler¦Arrêter la bande-annonce¦Ferma trailer\nResume trailer¦Trailer weiter¦Fragmana devam et¦Nastavi trailer¦Nastavi trailer¦Nastavi trailer¦Reanudar tráiler¦Reprendre la bande-annonce¦Riprendi trailer";
        DictT080 = str;
        // Each of these three tables repeats the four keys in the main table's order, with a
        // single translation per key.
        DictT080Ar = "\nPlay in app¦التشغيل في التطبيق\nOpen with YouTube¦فتح في YouTube\nStop trailer¦إيقاف المقطع الدعائي\nResume trailer¦متابعة المقطع الدعائي";
        DictT080Nl = "\nPlay in app¦In de app afspelen\nOpen with YouTube¦Openen met YouTube\nStop trailer¦Trailer stoppen\nResume trailer¦Trailer verder";
        DictT080Pl = "\nPlay in app¦Odtwórz w aplikacji\nOpen with YouTube¦Otwórz w YouTube\nStop trailer¦Zatrzymaj zwiastun\nResume trailer¦Wznów zwiastun";
    }
}
