/*
 * Keeps one block of English interface texts paired with Polish translations as a single constant
 * string, and hands it out through a static getter. The texts cover settings such as screen wake,
 * PIN change, unencrypted connections and technical title info. The class holds no other state or
 * logic, and any split of the block into entries happens wherever the string is read.
 */
package com.gallera.stream;

/**
 * Final with only static members, so nothing in it changes after class initialisation.
 */
public final class DictPl7Kt {
    // One entry per line: English text, '¦', translation.
    private static final String DictPl7 = """

Move to bottom¦Przenieś na koniec
Move with Up/Down¦Przenieś w górę/w dół
The picture already has the shape of the TV¦Obraz ma już format telewizora
Unencrypted connection?¦Połączenie nieszyfrowane?
This server's certificate does not match its address. The connection can continue without encryption. Login data and content can then be read on the network.¦Certyfikat tego serwera nie pasuje do jego adresu. Połączenie może działać bez szyfrowania. Dane logowania i treści mogą wtedy być odczytane w sieci.
Connect without encryption¦Połącz bez szyfrowania
Identifier: VLC¦Identyfikator: VLC
Identifier: Wicked Vortex¦Identyfikator: Wicked Vortex
Keep the screen awake while browsing¦Utrzymuj ekran włączony podczas przeglądania
On: the TV does not go into the screensaver or sleep while the app is open. Off: only during playback.¦Wł.: telewizor nie przejdzie do wygaszacza ekranu ani trybu uśpienia, dopóki aplikacja jest otwarta. Wył.: tylko podczas odtwarzania.
Enter current PIN¦Wpisz obecny PIN
To change it, enter the current PIN.¦Aby zmienić, wpisz dotychczasowy PIN.
New episodes¦Nowe odcinki
Technical info on the detail page¦Informacje techniczne na stronie szczegółów
Reads the start of the file when you open a title and shows resolution, HDR, audio tracks and subtitles. This briefly uses a connection to the provider – switch it off for accounts with only one connection if something else is playing at the same time.¦Przy otwieraniu tytułu odczytuje początek pliku i pokazuje rozdzielczość, HDR, ścieżki dźwiękowe i napisy. Na chwilę zajmuje to jedno połączenie z dostawcą – wyłącz przy kontach z jednym połączeniem, jeśli jednocześnie odtwarzane jest coś innego.""";

    /**
     * Returns the constant itself. The text block opens with an empty line, so the value starts
     * with a line break. It ends on the last translation with no trailing line break.
     */
    public static final String getDictPl7() {
        return DictPl7;
    }
}
