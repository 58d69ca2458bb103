/*
 * Holds the text for a channel-keys setting as ¦-separated rows, one string per table, each
 * returned by its own static getter. Every row begins with a newline and its English key. The
 * unsuffixed table carries eight translations per row, and each suffixed table carries one.
 */
package com.gallera.stream;

public final class DictT051Kt {
    /**
     * Three rows: a title, a short summary, and a longer description of how Up and Down map to
     * channels when the setting is off and on. Each English key recurs verbatim in every suffixed
     * table below, so the keys must stay in sync.
     */
    private static final String DictT051 = "\nChannel keys¦Kanaltasten¦Kanal tuşları¦Tipke za kanale¦Tipke za kanale¦Tasteri za kanale¦Teclas de canal¦Touches de chaîne¦Tasti dei canali\nUp goes to the next channel¦Hoch führt zum nächsten Sender¦Yukarı tuşu bir sonraki kanala geçer¦Gore prelazi na sljedeći kanal¦Gore prelazi na sljedeći kanal¦Gore prelazi na sledeći kanal¦Arriba cambia al siguiente canal¦Haut passe à la chaîne suivante¦Su passa al canale successivo\nOff: Up = previous channel, Down = next channel. On: Up = next channel, Down = previous channel. Works in the Live TV player.¦Aus: Hoch = voriger Sender, Runter = nächster Sender. An: Hoch = nächster Sender, Runter = voriger Sender. Gilt im Live-TV-Player.¦Kapalı: Yukarı = önceki kanal, Aşağı = sonraki kanal. Açık: Yukarı = sonraki kanal, Aşağı = önceki kanal. Canlı TV oynatıcısında geçerli.¦Isključeno: Gore = prethodni kanal, Dolje = sljedeći kanal. Uključeno: Gore = sljedeći kanal, Dolje = prethodni kanal. Vrijedi u Live TV playeru.¦Isključeno: Gore = prethodni kanal, Dolje = sljedeći kanal. Uključeno: Gore = sljedeći kanal, Dolje = prethodni kanal. Vrijedi u Live TV playeru.¦Isključeno: Gore = prethodni kanal, Dole = sledeći kanal. Uključeno: Gore = sledeći kanal, Dole = prethodni kanal. Važi u Live TV plejeru.¦Desactivado: Arriba = canal anterior, Abajo = canal siguiente. Activado: Arriba = canal siguiente, Abajo = canal anterior. Funciona en el reproductor de TV en directo.¦Désactivé : Haut = chaîne précédente, Bas = chaîne suivante. Activé : Haut = chaîne suivante, Bas = chaîne précédente. Valable dans le lecteur TV en direct.¦Disattivato: Su = canale precedente, Giù = canale successivo. Attivato: Su = canale successivo, Giù = canale precedente. Vale nel player della TV in diretta.";

    /**
     * Returns the shared constant itself, so every caller gets the same immutable String.
     */
    public static final String getDictT051() {
        return DictT051;
    }

    /**
     * The method can name a field declared further down. As a constant string, that field is
     * already set when any getter runs.
     */
    public static final String getDictT051Ar() {
        return DictT051Ar;
    }

    /**
     * Same three English keys as the main table, each followed by a single translation, so every
     * row has exactly two fields.
     */
    private static final String DictT051Ar = "\nChannel keys¦أزرار القنوات\nUp goes to the next channel¦أعلى ينتقل إلى القناة التالية\nOff: Up = previous channel, Down = next channel. On: Up = next channel, Down = previous channel. Works in the Live TV player.¦إيقاف: أعلى = القناة السابقة، أسفل = القناة التالية. تشغيل: أعلى = القناة التالية، أسفل = القناة السابقة. يعمل في مشغل البث المباشر.";

    /**
     * Follows the same getter-before-field layout as the other suffixed tables.
     */
    public static final String getDictT051Nl() {
        return DictT051Nl;
    }

    /**
     * Rows keep the main table's order: title, summary, description.
     */
    private static final String DictT051Nl = "\nChannel keys¦Zenderknoppen\nUp goes to the next channel¦Omhoog gaat naar de volgende zender\nOff: Up = previous channel, Down = next channel. On: Up = next channel, Down = previous channel. Works in the Live TV player.¦Uit: omhoog = vorige zender, omlaag = volgende zender. Aan: omhoog = volgende zender, omlaag = vorige zender. Werkt in de live-tv-speler.";

    /**
     * Returns the two-column table below without copying or parsing it.
     */
    public static final String getDictT051Pl() {
        return DictT051Pl;
    }

    /**
     * Row order and keys match the other suffixed tables, with one translation per row.
     */
    private static final String DictT051Pl = "\nChannel keys¦Klawisze kanałów\nUp goes to the next channel¦Góra przechodzi do następnego kanału\nOff: Up = previous channel, Down = next channel. On: Up = next channel, Down = previous channel. Works in the Live TV player.¦Wyłączone: Góra = poprzedni kanał, Dół = następny kanał. Włączone: Góra = następny kanał, Dół = poprzedni kanał. Działa w odtwarzaczu TV na żywo.";
}
