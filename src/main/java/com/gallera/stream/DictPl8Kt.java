/*
 * Supplies English texts and Polish translations for creating, naming, listing and activating
 * playlist sublists and their filters on category, type, title, quality, logo, tvg-id and adult
 * content. All of it sits in one constant string returned by a static getter, and nothing else is
 * stored or computed here.
 */
package com.gallera.stream;

/**
 * Several lines map a term to itself, such as HD, FHD, 4K and tvg-id. The Unicode escapes become
 * typographic quote characters during compilation, so the stored string holds those characters and
 * not backslash sequences.
 */
public final class DictPl8Kt {
    // One entry per line: English text, '¦', translation.
    private static final String DictPl8 = """

Sublist (only load certain channels)¦Podlista (ładuj tylko wybrane kanały)
Use sublist¦Użyj podlisty
Only load entries matching the filter. Saves memory and loads large playlists faster.¦Ładuj tylko wpisy pasujące do filtra. Oszczędza pamięć i przyspiesza ładowanie dużych playlist.
Name of the sublist (e.g. \u201eUK channels\u201c or \u201e4K movies\u201c)¦Nazwa podlisty (np. \u201eKanały UK\u201d lub \u201eFilmy 4K\u201d)
Category contains¦Kategoria zawiera
e.g. UK, Sport, News¦np. UK, Sport, News
Type¦Typ
Any¦Dowolny
Title contains¦Tytuł zawiera
e.g. CNN, 4K, Bundesliga¦np. CNN, 4K, Bundesliga
e.g. de, en, tr¦np. de, en, tr
HD¦HD
FHD¦FHD
4K¦4K
Logo¦Logo
Doesn't matter¦Obojętnie
With logo¦Z logo
Without logo¦Bez logo
tvg-id¦tvg-id
With tvg-id¦Z tvg-id
Without tvg-id¦Bez tvg-id
Include adult content¦Uwzględnij treści dla dorosłych
Off: titles with adult markers are not loaded.¦Wył.: tytuły oznaczone jako dla dorosłych nie są ładowane.
Sublist / Teilliste (optional)¦Podlista (opcjonalnie)
Load only certain channels of this playlist to the TV.¦Ładuj na telewizor tylko wybrane kanały tej playlisty.
Name (e.g. \u201eUK channels\u201c)¦Nazwa (np. \u201eKanały UK\u201d)
Sublist name¦Nazwa podlisty
Sublists¦Podlisty
Load only certain channels per playlist¦Ładuj tylko wybrane kanały dla każdej playlisty
Active sublist:¦Aktywna podlista:
No sublist (full playlist)¦Brak podlisty (cała playlista)
No sublists¦Brak podlist
Create new sublists by enabling sublist at \u201cAdd playlist\u201d, filling in the fields, and pressing \u201cAdd\u201d. They are then listed here and can be activated or deleted.¦Nowe podlisty tworzysz, włączając podlistę w \u201eDodaj playlistę\u201d, wypełniając pola i naciskając \u201eDodaj\u201d. Zostaną tu wylistowane i można je aktywować lub usunąć.
Every few hours¦Co kilka godzin""";

    /**
     * Returns the constant unchanged. Text block rules normalise its line breaks to \n whatever
     * the source file's line endings, and drop trailing spaces from each line, so no entry can end
     * in a space.
     */
    public static final String getDictPl8() {
        return DictPl8;
    }
}
