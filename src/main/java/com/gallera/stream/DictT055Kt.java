/*
 * Holds four translation tables as constant strings and exposes each one through a static getter
 * with no other logic. Each table is one string of rows separated by newline characters, and each
 * row begins with an English key followed by one or more translated texts separated by the
 * broken-bar character ¦. The main table carries eight translations per key, while the other three
 * carry a single translation each, so anything reading these strings has to split rows into fields
 * and pick a column by position. Nothing changes after class initialisation, so the getters need
 * no particular call order.
 */
package com.gallera.stream;

/**
 * Serves only as a holder of static members; the shown code never creates an instance and keeps no
 * state beyond the four constants.
 */
public final class DictT055Kt {
    /**
     * Every row here has nine ¦-separated fields: index 0 is the English key and indexes 1 to 8
     * are translations in a fixed column order. For example, the Upcoming row splits into
     * Upcoming, Upcoming, Yaklaşan, Nadolazeće, Nadolazeće, Predstojeće, Próximamente, À venir and
     * In arrivo. The second field repeats the English key in some rows and holds different text in
     * others. The string opens with a newline, so splitting on line breaks yields an empty first
     * row before the first key. Text must never contain ¦ or a newline, or the field and row
     * counts shift.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String DictT055 = "\nShow all ›¦Show all ›¦Tümünü göster ›¦Prikaži sve ›¦Prikaži sve ›¦Prikaži sve ›¦Ver todo ›¦Tout afficher ›¦Mostra tutto ›\nLast searches¦Last searches¦Son aramalar¦Posljednja pretraživanja¦Posljednja pretraživanja¦Poslednje pretrage¦Búsquedas recientes¦Recherches récentes¦Ricerche recenti\nBest match¦Best match¦En iyi eşleşme¦Najbolje podudaranje¦Najbolje podudaranje¦Najbolje podudaranje¦Mejor coincidencia¦Meilleure correspondance¦Migliore corrispondenza\nNot in your playlist¦Not in your playlist¦Listenizde yok¦Nije na tvojoj listi¦Nije na tvom popisu¦Nije na tvojoj listi¦No está en tu lista¦Absent de ta liste¦Non nella tua lista\nUpcoming¦Upcoming¦Yaklaşan¦Nadolazeće¦Nadolazeće¦Predstojeće¦Próximamente¦À venir¦In arrivo\nChoose a league¦Choose a league¦Bir lig seç¦Odaberi ligu¦Odaberi ligu¦Izaberi ligu¦Elige una liga¦Choisir une ligue¦Scegli un campionato\nChoose league¦Liga wählen¦Lig seç¦Odaberi ligu¦Odaberi ligu¦Izaberi ligu¦Elegir liga¦Choisir la ligue¦Scegli la lega\nAll sports¦All sports¦Tüm sporlar¦Svi sportovi¦Svi sportovi¦Svi sportovi¦Todos los deportes¦Tous les sports¦Tutti gli sport\nCompetition¦Wettbewerb¦Turnuva¦Takmičenje¦Natjecanje¦Takmičenje¦Competición¦Compétition¦Competizione\nFilmography¦Filmography¦Filmografi¦Filmografija¦Filmografija¦Filmografija¦Filmografía¦Filmographie¦Filmografia\nUpload file¦Datei hochladen¦Dosya yükle¦Pošalji datoteku¦Pošalji datoteku¦Pošalji datoteku¦Subir archivo¦Importer un fichier¦Carica file\nRecently watched · Live TV¦Zuletzt geschaut · Live TV¦Son izlenenler · Canlı TV¦Nedavno gledano · Live TV¦Nedavno gledano · Live TV¦Nedavno gledano · Live TV¦Visto recientemente · TV en directo¦Vus récemment · TV en direct¦Visti di recente · TV in diretta\nWireGuard configuration (VPN)¦WireGuard configuration (VPN)¦WireGuard yapılandırması (VPN)¦WireGuard konfiguracija (VPN)¦WireGuard konfiguracija (VPN)¦WireGuard konfiguracija (VPN)¦Configuración de WireGuard (VPN)¦Configuration WireGuard (VPN)¦Configurazione WireGuard (VPN)\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Wähle die .conf-Datei deines VPN-Anbieters. Sie enthält einen privaten Schlüssel: sende sie nur über dein eigenes WLAN.¦VPN sağlayıcının .conf dosyasını seç. Özel anahtar içerir: yalnızca kendi Wi-Fi'nden gönder.¦Izaberi .conf datoteku svog VPN provajdera. Sadrži privatni ključ: šalji je samo preko svoje Wi-Fi mreže.¦Odaberi .conf datoteku svog VPN pružatelja. Sadrži privatni ključ: šalji je samo preko vlastite Wi-Fi mreže.¦Izaberi .conf datoteku svog VPN provajdera. Sadrži privatni ključ: šalji je samo preko sopstvene Wi-Fi mreže.¦Elige el archivo .conf de tu proveedor VPN. Contiene una clave privada: envíalo solo por tu propia Wi-Fi.¦Choisis le fichier .conf de ton fournisseur VPN. Il contient une clé privée : ne l'envoie que par ton propre Wi-Fi.¦Scegli il file .conf del tuo provider VPN. Contiene una chiave privata: inviala solo tramite il tuo Wi-Fi.\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Choose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦VPN sağlayıcının .conf dosyasını seç. Özel anahtar içerir: yalnızca kendi Wi-Fi'nden gönder.¦Izaberi .conf datoteku svog VPN provajdera. Sadrži privatni ključ: šalji je samo preko svoje Wi-Fi mreže.¦Odaberi .conf datoteku svog VPN pružatelja. Sadrži privatni ključ: šalji je samo preko vlastite Wi-Fi mreže.¦Izaberi .conf datoteku svog VPN provajdera. Sadrži privatni ključ: šalji je samo preko sopstvene Wi-Fi mreže.¦Elige el archivo .conf de tu proveedor VPN. Contiene una clave privada: envíalo solo por tu propia Wi-Fi.¦Choisis le fichier .conf de ton fournisseur VPN. Il contient une clé privée : ne l'envoie que par ton propre Wi-Fi.¦Scegli il file .conf del tuo provider VPN. Contiene una chiave privata: inviala solo tramite il tuo Wi-Fi.\nType a programme title, e.g. Formula 1.¦Tippe einen Sendungstitel ein, z. B. Formula 1.¦Bir program adı yaz, ör. Formula 1.¦Upiši naziv emisije, npr. Formula 1.¦Upiši naziv emisije, npr. Formula 1.¦Upiši naziv emisije, npr. Formula 1.¦Escribe el título de un programa, p. ej. Formula 1.¦Tape le titre d'une émission, par ex. Formula 1.¦Digita il titolo di un programma, ad es. Formula 1.\nType a programme title, e.g. Formula 1.¦Type a programme title, e.g. Formula 1.¦Bir program adı yaz, ör. Formula 1.¦Upiši naziv emisije, npr. Formula 1.¦Upiši naziv emisije, npr. Formula 1.¦Upiši naziv emisije, npr. Formula 1.¦Escribe el título de un programa, p. ej. Formula 1.¦Tape le titre d'une émission, par ex. Formula 1.¦Digita il titolo di un programma, ad es. Formula 1.";
    /**
     * A two-field table: each row pairs the English key with Arabic text. Product and format terms
     * such as WireGuard, VPN, .conf, Wi-Fi and Formula 1 stay in Latin script inside the
     * translations. Keys are spelled exactly as in the main table, including the trailing › in
     * Show all ›. That means a row here can be matched to its counterpart there by key text alone.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String DictT055Ar = "\nShow all ›¦عرض الكل ›\nLast searches¦عمليات البحث الأخيرة\nBest match¦أفضل تطابق\nNot in your playlist¦غير موجود في قائمتك\nUpcoming¦قادم\nChoose a league¦اختر دوريًا\nChoose league¦اختيار الدوري\nAll sports¦كل الرياضات\nCompetition¦المسابقة\nFilmography¦سيرة الأفلام\nUpload file¦رفع ملف\nRecently watched · Live TV¦شوهد مؤخرًا · البث المباشر\nWireGuard configuration (VPN)¦إعداد WireGuard (VPN)\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦اختر ملف .conf الخاص بمزوّد VPN. يحتوي على مفتاح خاص: أرسله عبر شبكة Wi-Fi الخاصة بك فقط.\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦اختر ملف .conf الخاص بمزوّد VPN. يحتوي على مفتاح خاص: أرسله عبر شبكة Wi-Fi الخاصة بك فقط.\nType a programme title, e.g. Formula 1.¦اكتب عنوان برنامج، مثل Formula 1.\nType a programme title, e.g. Formula 1.¦اكتب عنوان برنامج، مثل Formula 1.";
    /**
     * Same two-field layout as the table above, here holding Dutch text. Like the others, it
     * starts with a newline, so the first row produced by a line split is empty.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String DictT055Nl = "\nShow all ›¦Alles tonen ›\nLast searches¦Recente zoekopdrachten\nBest match¦Beste match\nNot in your playlist¦Niet in je playlist\nUpcoming¦Binnenkort\nChoose a league¦Kies een competitie\nChoose league¦Competitie kiezen\nAll sports¦Alle sporten\nCompetition¦Competitie\nFilmography¦Filmografie\nUpload file¦Bestand uploaden\nRecently watched · Live TV¦Recent bekeken · Live-tv\nWireGuard configuration (VPN)¦WireGuard-configuratie (VPN)\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Kies het .conf-bestand van je VPN-aanbieder. Het bevat een privésleutel: stuur het alleen via je eigen wifi.\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Kies het .conf-bestand van je VPN-aanbieder. Het bevat een privésleutel: stuur het alleen via je eigen wifi.\nType a programme title, e.g. Formula 1.¦Typ een programmatitel, bijv. Formula 1.\nType a programme title, e.g. Formula 1.¦Typ een programmatitel, bijv. Formula 1.";
    /**
     * Same two-field layout, holding Polish text. Choose a league and Choose league are separate
     * keys that share the translation Wybierz ligę, so one translated string can serve two keys.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String DictT055Pl = "\nShow all ›¦Pokaż wszystko ›\nLast searches¦Ostatnie wyszukiwania\nBest match¦Najlepsze dopasowanie\nNot in your playlist¦Nie ma na twojej playliście\nUpcoming¦Nadchodzące\nChoose a league¦Wybierz ligę\nChoose league¦Wybierz ligę\nAll sports¦Wszystkie sporty\nCompetition¦Rozgrywki\nFilmography¦Filmografia\nUpload file¦Prześlij plik\nRecently watched · Live TV¦Ostatnio oglądane · Live TV\nWireGuard configuration (VPN)¦Konfiguracja WireGuard (VPN)\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Wybierz plik .conf swojego dostawcy VPN. Zawiera klucz prywatny: wysyłaj go tylko przez własne Wi-Fi.\nChoose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.¦Wybierz plik .conf swojego dostawcy VPN. Zawiera klucz prywatny: wysyłaj go tylko przez własne Wi-Fi.\nType a programme title, e.g. Formula 1.¦Wpisz tytuł programu, np. Formula 1.\nType a programme title, e.g. Formula 1.¦Wpisz tytuł programu, np. Formula 1.";
    
    /**
     * Returns the shared constant itself rather than building a new string. Java strings are
     * immutable, so no caller can alter the table through the returned reference.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDictT055() {
        return DictT055;
    }
    
    /**
     * Returns the two-field table that carries Arabic text. Its rows line up with the main table
     * by key rather than by row position.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDictT055Ar() {
        return DictT055Ar;
    }
    
    /**
     * Returns the two-field Dutch table unchanged. The result is the same reference on every call.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDictT055Nl() {
        return DictT055Nl;
    }
    
    /**
     * Returns the two-field Polish table. As with the other getters, there is no lookup, caching
     * or parsing here; splitting rows and fields is left to the caller.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDictT055Pl() {
        return DictT055Pl;
    }
}
