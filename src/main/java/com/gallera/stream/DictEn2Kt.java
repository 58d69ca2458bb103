/*
 * Holds a second block of translated interface texts as one constant string and returns it
 * unchanged through a static getter. Each entry keeps the same numbered placeholders, such as {0}
 * and {1}, in every language column, so the same arguments fit whichever column is picked.
 */
package com.gallera.stream;

/** Übersetzungen, Block 2: je Zeile zuerst der englische Text, danach die Übersetzungen, getrennt durch ¦. */
public final class DictEn2Kt {
    /**
     * Starts with a newline before the first entry; then come nine entries, each with nine
     * columns: the English text followed by eight translations, as in "Movies · {0}" with "Filme ·
     * {0}".
     */
    private static final String DictEn2 =
        "\n" +
            "OpenSubtitles: error {0}¦OpenSubtitles: Fehler {0}¦OpenSubtitles: hata {0}¦OpenSubtitles: greška {0}¦OpenSubtitles: pogreška {0}¦OpenSubtitles: greška {0}¦OpenSubtitles: error {0}¦OpenSubtitles : erreur {0}¦OpenSubtitles: errore {0}\n" +
            "Server error {0}¦Server-Fehler {0}¦Sunucu hatası {0}¦Greška servera {0}¦Pogreška poslužitelja {0}¦Greška servera {0}¦Error del servidor {0}¦Erreur serveur {0}¦Errore del server {0}\n" +
            "Series · {0}¦Serien · {0}¦Diziler · {0}¦Serije · {0}¦Serije · {0}¦Serije · {0}¦Series · {0}¦Séries · {0}¦Serie · {0}\n" +
            "Movies · {0}¦Filme · {0}¦Filmler · {0}¦Filmovi · {0}¦Filmovi · {0}¦Filmovi · {0}¦Películas · {0}¦Films · {0}¦Film · {0}\n" +
            "Loading channels ({0}) …¦Sender werden geladen ({0}) …¦Kanallar yükleniyor ({0}) …¦Učitavanje kanala ({0}) …¦Učitavanje kanala ({0}) …¦Učitavanje kanala ({0}) …¦Cargando canales ({0}) …¦Chargement des chaînes ({0}) …¦Caricamento canali ({0}) …\n" +
            "Loading categories ({0}/{1}) …¦Kategorien werden geladen ({0}/{1}) …¦Kategoriler yükleniyor ({0}/{1}) …¦Učitavanje kategorija ({0}/{1}) …¦Učitavanje kategorija ({0}/{1}) …¦Učitavanje kategorija ({0}/{1}) …¦Cargando categorías ({0}/{1}) …¦Chargement des catégories ({0}/{1}) …¦Caricamento categorie ({0}/{1}) …\n" +
            "Search „{0}“ · Movies¦Suche „{0}“ · Filme¦Arama „{0}“ · Filmler¦Pretraga „{0}“ · Filmovi¦Pretraga „{0}“ · Filmovi¦Pretraga „{0}“ · Filmovi¦Buscar „{0}“ · Películas¦Recherche „{0}“ · Films¦Cerca „{0}“ · Film\n" +
            "Search „{0}“ · Series¦Suche „{0}“ · Serien¦Arama „{0}“ · Diziler¦Pretraga „{0}“ · Serije¦Pretraga „{0}“ · Serije¦Pretraga „{0}“ · Serije¦Buscar „{0}“ · Series¦Recherche „{0}“ · Séries¦Cerca „{0}“ · Serie\n" +
            "Search „{0}“ · Live TV¦Suche „{0}“ · Live TV¦Arama „{0}“ · Canlı TV¦Pretraga „{0}“ · Live TV¦Pretraga „{0}“ · Live TV¦Pretraga „{0}“ · Live TV¦Buscar „{0}“ · TV en directo¦Recherche „{0}“ · TV en direct¦Cerca „{0}“ · TV in diretta";

    /**
     * Returns the same constant on every call without splitting it, so breaking it into lines and
     * columns is left to the caller.
     */
    public static final String getDictEn2() {
        return DictEn2;
    }
}
