/*
 * Holds the crash-report and phone-access UI texts as translation tables packed into single
 * strings: one table with nine-column rows and three tables with two-column rows, each returned by
 * its own static getter. Rows are separated by newlines and columns by the broken bar U+00A6.
 * Every string begins with a newline, so splitting on newlines gives an empty first element before
 * the first row. The first column of every row is the English text, and it is repeated exactly in
 * all four tables.
 */
package com.gallera.stream;

public final class DictT081Kt {
    /**
     * Each of the four rows has nine columns: the English text followed by eight translations.
     * Several columns hold identical text, such as the three matching „Otvori na telefonu“
     * entries. A row with a missing or extra U+00A6 would shift every later column by one
     * position, so each row needs exactly eight separators.
     */
    private static final String DictT081 = "\nOpen on phone\u00a6Am Handy öffnen\u00a6Telefonda aç\u00a6Otvori na telefonu\u00a6Otvori na telefonu\u00a6Otvori na telefonu\u00a6Abrir en el móvil\u00a6Ouvrir sur le téléphone\u00a6Apri sul telefono\nStop phone access\u00a6Am Handy beenden\u00a6Telefon erişimini durdur\u00a6Zaustavi pristup telefonu\u00a6Zaustavi pristup telefonu\u00a6Zaustavi pristup telefonu\u00a6Detener acceso desde el móvil\u00a6Arrêter l'accès depuis le téléphone\u00a6Interrompi accesso dal telefono\nOn the phone, open „Show last crash report“. The whole report is there as text; select and copy it.\u00a6Auf dem Handy: „Letzten Absturzbericht anzeigen“ öffnen. Dort steht der ganze Bericht als Text und lässt sich markieren und kopieren.\u00a6Telefonda „Son çökme raporunu göster“ seçeneğini aç. Tüm rapor metin olarak orada; seçip kopyalayabilirsin.\u00a6Na telefonu otvori „Prikaži zadnji izvještaj o padu“. Cijeli izvještaj je tu kao tekst; označi ga i kopiraj.\u00a6Na telefonu otvori „Prikaži zadnji izvještaj o padu“. Cijeli izvještaj je tu kao tekst; označi ga i kopiraj.\u00a6Na telefonu otvorite „Prikaži poslednji izveštaj o padu“. Ceo izveštaj je tu kao tekst; označite ga i kopirajte.\u00a6En el móvil, abre „Ver último informe de error“. El informe completo está como texto; selecciónalo y cópialo.\u00a6Sur le téléphone, ouvrez « Afficher le dernier rapport de plantage ». Le rapport complet s'affiche en texte ; sélectionnez-le et copiez-le.\u00a6Sul telefono apri „Mostra ultimo rapporto di arresto“. Il rapporto completo è qui come testo; selezionalo e copialo.\nThe report contains no addresses, user names or passwords. „Copy report“ only puts it on the TV's clipboard. To send it from a phone, use „Open on phone“.\u00a6Der Bericht enthält keine Adressen, Benutzernamen oder Passwörter. „Bericht kopieren“ legt ihn nur in die Zwischenablage des Fernsehers. Zum Schicken am Handy nutze „Am Handy öffnen“.\u00a6Rapor adres, kullanıcı adı veya parola içermez. „Raporu kopyala“ yalnızca televizyonun panosuna koyar. Telefondan göndermek için „Telefonda aç“ kullan.\u00a6Izvještaj ne sadrži adrese, korisnička imena ni lozinke. „Kopiraj izvještaj“ ga samo stavlja u međuspremnik televizora. Za slanje s telefona koristi „Otvori na telefonu“.\u00a6Izvještaj ne sadrži adrese, korisnička imena ni lozinke. „Kopiraj izvještaj“ ga samo stavlja u međuspremnik televizora. Za slanje s telefona koristi „Otvori na telefonu“.\u00a6Izveštaj ne sadrži adrese, korisnička imena ni lozinke. „Kopiraj izveštaj“ ga samo stavlja u memoriju televizora. Za slanje s telefona koristi „Otvori na telefonu“.\u00a6El informe no contiene direcciones, nombres de usuario ni contraseñas. „Copiar informe“ solo lo pone en el portapapeles de la TV. Para enviarlo desde el móvil, usa „Abrir en el móvil“.\u00a6Le rapport ne contient ni adresses, ni noms d'utilisateur, ni mots de passe. « Copier le rapport » le place seulement dans le presse-papiers de la TV. Pour l'envoyer depuis le téléphone, utilisez « Ouvrir sur le téléphone ».\u00a6Il rapporto non contiene indirizzi, nomi utente o password. „Copia rapporto“ lo mette solo negli appunti della TV. Per inviarlo dal telefono usa „Apri sul telefono“.";

    /**
     * Two columns per row: the English text, then one translation. The English column repeats the
     * main table's first column character for character, including the „“ quotes and the
     * apostrophe in TV's. Editing one English text therefore means editing it in all four tables.
     */
    private static final String DictT081Pl = "\nOpen on phone\u00a6Otwórz na telefonie\nStop phone access\u00a6Zakończ dostęp z telefonu\nOn the phone, open „Show last crash report“. The whole report is there as text; select and copy it.\u00a6Na telefonie otwórz „Pokaż ostatni raport o awarii“. Cały raport jest tam jako tekst; zaznacz go i skopiuj.\nThe report contains no addresses, user names or passwords. „Copy report“ only puts it on the TV's clipboard. To send it from a phone, use „Open on phone“.\u00a6Raport nie zawiera adresów, nazw użytkowników ani haseł. „Kopiuj raport“ umieszcza go tylko w schowku telewizora. Aby wysłać go z telefonu, użyj „Otwórz na telefonie“.";

    /**
     * Same two-column layout as the Polish table, with the same four English texts in the same
     * order.
     */
    private static final String DictT081Nl = "\nOpen on phone\u00a6Openen op telefoon\nStop phone access\u00a6Toegang via telefoon stoppen\nOn the phone, open „Show last crash report“. The whole report is there as text; select and copy it.\u00a6Open op de telefoon „Laatste crashrapport tonen“. Het volledige rapport staat er als tekst; selecteer en kopieer het.\nThe report contains no addresses, user names or passwords. „Copy report“ only puts it on the TV's clipboard. To send it from a phone, use „Open on phone“.\u00a6Het rapport bevat geen adressen, gebruikersnamen of wachtwoorden. „Rapport kopiëren“ zet het alleen op het klembord van de tv. Om het vanaf de telefoon te versturen, gebruik „Openen op telefoon“.";

    /**
     * Returns the nine-column table unchanged; the same interned constant comes back on every
     * call.
     */
    public static final String getDictT081() {
        return DictT081;
    }

    /**
     * Reads a field declared further down. DictT081Ar is a compile-time constant, so its value is
     * fixed before any getter runs and declaration order has no effect.
     */
    public static final String getDictT081Ar() {
        return DictT081Ar;
    }

    public static final String getDictT081Nl() {
        return DictT081Nl;
    }

    public static final String getDictT081Pl() {
        return DictT081Pl;
    }

    /**
     * The Arabic column keeps the „“ quotation marks around the referenced menu names, as the
     * English column does, while the English first column stays identical to the other tables.
     */
    private static final String DictT081Ar = "\nOpen on phone\u00a6فتح على الهاتف\nStop phone access\u00a6إيقاف الوصول من الهاتف\nOn the phone, open „Show last crash report“. The whole report is there as text; select and copy it.\u00a6افتح على الهاتف „عرض آخر تقرير عن الأعطال“. التقرير الكامل موجود هناك كنص؛ حدّده وانسخه.\nThe report contains no addresses, user names or passwords. „Copy report“ only puts it on the TV's clipboard. To send it from a phone, use „Open on phone“.\u00a6لا يحتوي التقرير على عناوين أو أسماء مستخدمين أو كلمات مرور. „نسخ التقرير“ يضعه فقط في الحافظة على التلفاز. لإرساله من الهاتف استخدم „فتح على الهاتف“.";
}
