/*
 * Holds the two trailer autoplay settings and their help texts as translation tables packed into
 * single strings. The layout matches the other Dict tables: rows separated by newlines, columns
 * separated by U+00A6, and a leading newline before the first row. The main table has nine columns
 * per row. The Dutch, Polish and Arabic tables have two columns, the English text and one
 * translation, and each table is returned by a static getter.
 */
package com.gallera.stream;

public final class DictTrailerKt {
    /**
     * Four rows: two setting titles, each followed by its help text. Columns five and six are
     * empty strings in every row, visible as the runs of three U+00A6 characters. Those empty
     * columns still take their slots, which keeps the later columns at positions seven to nine.
     * The help texts state a 2-second delay and a TMDB key requirement in every column. If that
     * delay changes, all filled columns of both help rows and the other three tables need the same
     * edit.
     */
    private static final String DictTrailer = "\nPlay trailers automatically\u00a6Trailer automatisch abspielen\u00a6Fragmanları otomatik oynat\u00a6Automatski reproduciraj trailere\u00a6\u00a6\u00a6Reproducir tráileres automáticamente\u00a6Lire les bandes-annonces automatiquement\u00a6Riproduci i trailer automaticamente\nOn the detail page the trailer starts behind the title after 2 seconds while the buttons at the top are selected. Needs a TMDB key.\u00a6Auf der Detailseite startet der Trailer nach 2 Sekunden hinter dem Titel, solange die Knöpfe oben ausgewählt sind. Braucht einen TMDB-Schlüssel.\u00a6Ayrıntı sayfasında, üstteki düğmeler seçiliyken fragman 2 saniye sonra başlığın arkasında başlar. TMDB anahtarı gerekir.\u00a6Na stranici s detaljima trailer počinje iza naslova nakon 2 sekunde dok su odabrana gornja dugmad. Potreban je TMDB ključ.\u00a6\u00a6\u00a6En la página de detalles, el tráiler empieza detrás del título a los 2 segundos mientras estén seleccionados los botones de arriba. Necesita una clave de TMDB.\u00a6Sur la page de détails, la bande-annonce démarre derrière le titre après 2 secondes tant que les boutons du haut sont sélectionnés. Nécessite une clé TMDB.\u00a6Nella pagina dei dettagli il trailer parte dietro al titolo dopo 2 secondi finché sono selezionati i pulsanti in alto. Serve una chiave TMDB.\nTrailer on the home screen\u00a6Trailer auf der Startseite\u00a6Ana sayfada fragman\u00a6Trailer na početnoj stranici\u00a6\u00a6\u00a6Tráiler en la página de inicio\u00a6Bande-annonce sur l’accueil\u00a6Trailer nella pagina iniziale\nOn the home screen the trailer of the selected title starts behind the big picture after 2 seconds. Needs a TMDB key.\u00a6Auf der Startseite startet der Trailer des ausgewählten Titels nach 2 Sekunden hinter dem großen Bild. Braucht einen TMDB-Schlüssel.\u00a6Ana sayfada seçili başlığın fragmanı 2 saniye sonra büyük resmin arkasında başlar. TMDB anahtarı gerekir.\u00a6Na početnoj stranici trailer odabranog naslova počinje iza velike slike nakon 2 sekunde. Potreban je TMDB ključ.\u00a6\u00a6\u00a6En la página de inicio, el tráiler del título seleccionado empieza detrás de la imagen grande a los 2 segundos. Necesita una clave de TMDB.\u00a6Sur l’accueil, la bande-annonce du titre sélectionné démarre derrière la grande image après 2 secondes. Nécessite une clé TMDB.\u00a6Nella pagina iniziale il trailer del titolo selezionato parte dietro l’immagine grande dopo 2 secondi. Serve una chiave TMDB.";

    /**
     * The English column must equal the main table's first column exactly for each of the four
     * rows.
     */
    private static final String DictTrailerNl = "\nPlay trailers automatically\u00a6Trailers automatisch afspelen\nOn the detail page the trailer starts behind the title after 2 seconds while the buttons at the top are selected. Needs a TMDB key.\u00a6Op de detailpagina start de trailer na 2 seconden achter de titel zolang de knoppen bovenaan geselecteerd zijn. Vereist een TMDB-sleutel.\nTrailer on the home screen\u00a6Trailer op het startscherm\nOn the home screen the trailer of the selected title starts behind the big picture after 2 seconds. Needs a TMDB key.\u00a6Op het startscherm start de trailer van de geselecteerde titel na 2 seconden achter de grote afbeelding. Vereist een TMDB-sleutel.";

    /**
     * Same four English texts in the same order as the Dutch table. The Polish home-screen help
     * text reorders the clauses but keeps the 2-second figure.
     */
    private static final String DictTrailerPl = "\nPlay trailers automatically\u00a6Automatycznie odtwarzaj zwiastuny\nOn the detail page the trailer starts behind the title after 2 seconds while the buttons at the top are selected. Needs a TMDB key.\u00a6Na stronie szczegółów zwiastun startuje za tytułem po 2 sekundach, dopóki zaznaczone są przyciski na górze. Wymaga klucza TMDB.\nTrailer on the home screen\u00a6Zwiastun na stronie głównej\nOn the home screen the trailer of the selected title starts behind the big picture after 2 seconds. Needs a TMDB key.\u00a6Na stronie głównej zwiastun wybranego tytułu startuje po 2 sekundach za dużym obrazem. Wymaga klucza TMDB.";

    /**
     * Returns the nine-column table as stored; the empty columns come back as empty fields and are
     * not filled in.
     */
    public static final String getDictTrailer() {
        return DictTrailer;
    }

    /**
     * DictTrailerAr is declared last but is a compile-time constant, so this getter never sees it
     * uninitialized.
     */
    public static final String getDictTrailerAr() {
        return DictTrailerAr;
    }

    public static final String getDictTrailerNl() {
        return DictTrailerNl;
    }

    public static final String getDictTrailerPl() {
        return DictTrailerPl;
    }

    /**
     * The Arabic column spells out the 2-second delay as a word rather than using the digit that
     * appears in the other columns.
     */
    private static final String DictTrailerAr = "\nPlay trailers automatically\u00a6تشغيل الإعلانات الترويجية تلقائيًا\nOn the detail page the trailer starts behind the title after 2 seconds while the buttons at the top are selected. Needs a TMDB key.\u00a6في صفحة التفاصيل يبدأ الإعلان الترويجي خلف العنوان بعد ثانيتين ما دامت الأزرار العلوية محددة. يتطلب مفتاح TMDB.\nTrailer on the home screen\u00a6الإعلان الترويجي في الصفحة الرئيسية\nOn the home screen the trailer of the selected title starts behind the big picture after 2 seconds. Needs a TMDB key.\u00a6في الصفحة الرئيسية يبدأ الإعلان الترويجي للعنوان المحدد خلف الصورة الكبيرة بعد ثانيتين. يتطلب مفتاح TMDB.";
}
