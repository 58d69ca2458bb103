/*
 * Holds the PIN prompts, button labels and help text for existing profiles as four fixed
 * translation tables, returned through static getters. The static initializer fills all four
 * fields once, when the class is initialized, so no getter can return null. Three keys contain a
 * {0} placeholder, and every translation of them keeps it. A string read from these tables
 * therefore still holds {0} as literal text.
 */
package com.gallera.stream;

// Each line holds an English key followed by its translations, separated by ¦.
public final class DictT079Kt {
    /**
     * The main table has six entries. Each line has nine ¦-separated fields: the English key, then
     * eight translations.
     */
    private static final String DictT079;
    /**
     * Its keys copy the main table's keys exactly, including the „ and “ quotes around {0} and the
     * full help sentence. A key reworded in one table must be reworded the same way in all four
     * tables, or the tables stop being keyed alike.
     */
    private static final String DictT079Ar;
    private static final String DictT079Nl;
    private static final String DictT079Pl;

    /**
     * Returns the whole table as one string. No lines or fields are split here.
     */
    public static final String getDictT079() {
        return DictT079;
    }

    public static final String getDictT079Ar() {
        return DictT079Ar;
    }

    public static final String getDictT079Nl() {
        return DictT079Nl;
    }

    public static final String getDictT079Pl() {
        return DictT079Pl;
    }

    static {
        // As a worked example, the Add PIN line splits on ¦ into nine fields: Add PIN, PIN
        // hinzufügen, PIN ekle, Dodaj PIN three times, Añadir PIN, Ajouter un PIN and Aggiungi
        // PIN. The last entry is a whole help paragraph used as a key, so a single changed
        // character in the English text gives a different key.
        String str = "\nCurrent PIN for „{0}“¦Aktuelle PIN für „{0}“¦Mevcut PIN „{0}“ için¦Trenutni PIN za „{0}“¦Trenutni PIN za „{0}“¦Trenutni PIN za „{0}“¦PIN actual de „{0}“¦PIN actuel de „{0}“¦PIN attuale di „{0}“\nNew PIN for „{0}“¦Neue PIN für „{0}“¦Yeni PIN „{0}“ için¦Novi PIN za „{0}“¦Novi PIN za „{0}“¦Nov PIN za „{0}“¦Nuevo PIN para „{0}“¦Nouveau PIN pour „{0}“¦Nuovo PIN per „{0}“\n4 digits. A profile with a PIN opens only with this PIN.¦4 Ziffern. Ein Profil mit PIN öffnest du nur mit dieser PIN.¦4 hane. PIN'li bir profil yalnızca bu PIN ile açılır.¦4 cifre. Profil sa PIN-om otvara se samo ovim PIN-om.¦4 znamenke. Profil s PIN-om otvara se samo ovim PIN-om.¦4 cifre. Profil sa PIN-om otvara se samo ovim PIN-om.¦4 cifras. Un perfil con PIN solo se abre con este PIN.¦4 chiffres. Un profil avec code PIN ne s'ouvre qu'avec ce code.¦4 cifre. Un profilo con PIN si apre solo con questo PIN.\nAdd PIN¦PIN hinzufügen¦PIN ekle¦Dodaj PIN¦Dodaj PIN¦Dodaj PIN¦Añadir PIN¦Ajouter un PIN¦Aggiungi PIN\nChange PIN¦PIN ändern¦PIN değiştir¦Promijeni PIN¦Promijeni PIN¦Promeni PIN¦Cambiar PIN¦Changer le PIN¦Cambia PIN\nA profile with a PIN opens only with that PIN. Set it with „Add PIN“ on the profile. The lock shows which profiles have a PIN.¦Ein Profil mit PIN lässt sich nur mit dieser PIN öffnen. Die PIN setzt du bei dem Profil mit „PIN hinzufügen“. Das Schloss zeigt, welche Profile eine PIN haben.¦PIN'li bir profil yalnızca bu PIN ile açılır. PIN'i profilde „PIN ekle“ ile ayarlarsın. Kilit, hangi profillerde PIN olduğunu gösterir.¦Profil sa PIN-om otvara se samo tim PIN-om. Postavi ga s „Dodaj PIN“ kod profila. Lokot pokazuje koji profili imaju PIN.¦Profil s PIN-om otvara se samo tim PIN-om. Postavi ga s „Dodaj PIN“ kod profila. Lokot pokazuje koji profili imaju PIN.¦Profil sa PIN-om otvara se samo tim PIN-om. Postavite ga sa „Dodaj PIN“ kod profila. Katanac pokazuje koji profili imaju PIN.¦Un perfil con PIN solo se abre con ese PIN. Configúralo con „Añadir PIN“ en el perfil. El candado muestra qué perfiles tienen PIN.¦Un profil avec PIN ne s'ouvre qu'avec ce PIN. Définissez-le avec « Ajouter un PIN » sur le profil. Le cadenas indique les profils protégés.¦Un profilo con PIN si apre solo con quel PIN. Impostalo con „Aggiungi PIN“ sul profilo. Il lucchetto mostra quali profili hanno un PIN.";
        DictT079 = str;
        // In these tables {0} sits wherever the language puts it, for example after لـ in the
        // Arabic line. Its position in a translation can therefore differ from its position in the
        // English key.
        DictT079Ar = "\nCurrent PIN for „{0}“¦رمز PIN الحالي لـ „{0}“\nNew PIN for „{0}“¦رمز PIN جديد لـ „{0}“\n4 digits. A profile with a PIN opens only with this PIN.¦4 أرقام. لا يُفتح الملف المحمي برمز PIN إلا بهذا الرمز.\nAdd PIN¦إضافة رمز PIN\nChange PIN¦تغيير رمز PIN\nA profile with a PIN opens only with that PIN. Set it with „Add PIN“ on the profile. The lock shows which profiles have a PIN.¦لا يُفتح الملف المحمي برمز PIN إلا بهذا الرمز. اضبطه بـ „إضافة رمز PIN“ عند الملف. يُظهر القفل الملفات التي لها رمز PIN.";
        DictT079Nl = "\nCurrent PIN for „{0}“¦Huidige pincode voor „{0}“\nNew PIN for „{0}“¦Nieuwe pincode voor „{0}“\n4 digits. A profile with a PIN opens only with this PIN.¦4 cijfers. Een profiel met pincode opent u alleen met deze pincode.\nAdd PIN¦PIN toevoegen\nChange PIN¦PIN wijzigen\nA profile with a PIN opens only with that PIN. Set it with „Add PIN“ on the profile. The lock shows which profiles have a PIN.¦Een profiel met pincode opent u alleen met die pincode. Stel die in met „PIN toevoegen“ bij het profiel. Het slotje toont welke profielen een pincode hebben.";
        DictT079Pl = "\nCurrent PIN for „{0}“¦Obecny PIN dla „{0}“\nNew PIN for „{0}“¦Nowy PIN dla „{0}“\n4 digits. A profile with a PIN opens only with this PIN.¦4 cyfry. Profil z PIN-em otworzysz tylko tym PIN-em.\nAdd PIN¦Dodaj PIN\nChange PIN¦Zmień PIN\nA profile with a PIN opens only with that PIN. Set it with „Add PIN“ on the profile. The lock shows which profiles have a PIN.¦Profil z PIN-em otworzysz tylko tym PIN-em. Ustaw go przyciskiem „Dodaj PIN“ przy profilu. Kłódka pokazuje, które profile mają PIN.";
    }
}
