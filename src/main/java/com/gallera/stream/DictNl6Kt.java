/*
 * Holds one fixed text table of English interface phrases, each paired with a Dutch translation,
 * and hands it out unchanged through a single static getter.
 */
package com.gallera.stream;

public final class DictNl6Kt {
    /**
     * Each entry sits on its own line, with the English key before the broken bar (U+00A6) and the
     * translation after it, so "Search failed¦Zoeken mislukt" splits into key "Search failed" and
     * value "Zoeken mislukt". The text opens with a newline, so splitting on newlines gives an
     * empty first piece. Keys and values must not contain the bar or a newline, or the pairs would
     * split wrongly.
     */
    private static final String DictNl6 = "\nSearch subtitles online\u00a6Ondertitels online zoeken\nOpenSubtitles API key\u00a6OpenSubtitles API-sleutel\nSubDL API key\u00a6SubDL API-sleutel\nTMDB, IMDb, Rotten Tomatoes, subtitles\u00a6TMDB, IMDb, Rotten Tomatoes, ondertitels\nNo key for the subtitle search. Settings > API keys\u00a6Geen sleutel voor het zoeken naar ondertitels. Instellingen > API-sleutels\nTitle unknown\u00a6Titel onbekend\nSearch failed\u00a6Zoeken mislukt\nDownload failed\u00a6Downloaden mislukt\nDaily limit reached\u00a6Daglimiet bereikt\nNo subtitles found\u00a6Geen ondertitels gevonden\nSubtitle could not be loaded\u00a6Ondertitel kon niet worden geladen\nSubtitle loaded\u00a6Ondertitel geladen\nFree at opensubtitles.com: create an account, then create an app under \"API consumers\" and enter its API key. Without logging in only a few downloads per day are possible.\u00a6Gratis op opensubtitles.com: maak een account, maak daarna onder \"API consumers\" een app aan en vul de API-sleutel in. Zonder inloggen zijn maar enkele downloads per dag mogelijk.\nFree at subdl.com > Account > API. In the player, \"Audio & subtitles\" > \"Search subtitles online\" asks both services.\u00a6Gratis op subdl.com > Account > API. In de speler zoekt \"Audio & ondertitels\" > \"Ondertitels online zoeken\" bij beide diensten.\nTechnical info on the detail page\u00a6Technische info op de detailpagina\nReads the start of the file when you open a title and shows resolution, HDR, audio tracks and subtitles. This briefly uses a connection to the provider \u2013 switch it off for accounts with only one connection if something else is playing at the same time.\u00a6Leest bij het openen van een titel het begin van het bestand en toont resolutie, HDR, audiosporen en ondertitels. Dit gebruikt kort een verbinding met de aanbieder \u2013 zet het uit bij accounts met maar \u00e9\u00e9n verbinding als er tegelijk iets anders speelt.";

    /**
     * Returns the same constant on every call. Nothing here splits the text into pairs.
     */
    public static final String getDictNl6() {
        return DictNl6;
    }
}
