/*
 * Holds four fixed translation tables for the prompts shown when a PIN is set for a new profile,
 * and returns them through static getters. The static initializer sets the values once, and they
 * never change after that.
 */
package com.gallera.stream;

// Each line holds an English key followed by its translations, separated by ¦.
public final class DictT078Kt {
    /**
     * The main table. Each line has nine ¦-separated fields: the English key first, then eight
     * translations.
     */
    private static final String DictT078;
    /**
     * Uses the same three keys as the main table, in the same order, but each line holds only the
     * key and one translation.
     */
    private static final String DictT078Ar;
    private static final String DictT078Nl;
    private static final String DictT078Pl;

    public static final String getDictT078() {
        return DictT078;
    }

    public static final String getDictT078Ar() {
        return DictT078Ar;
    }

    public static final String getDictT078Nl() {
        return DictT078Nl;
    }

    public static final String getDictT078Pl() {
        return DictT078Pl;
    }

    static {
        // Every table starts with a newline. This puts a line break before each entry, including
        // the first, so each key line is handled the same way.
        String str = "\nPIN for the new profile¦PIN für das neue Profil¦Yeni profil için PIN¦PIN za novi profil¦PIN za novi profil¦PIN za novi profil¦PIN para el nuevo perfil¦Code PIN du nouveau profil¦PIN per il nuovo profilo\nRepeat the PIN¦PIN wiederholen¦PIN'i tekrarla¦Ponovi PIN¦Ponovi PIN¦Ponovi PIN¦Repite el PIN¦Répéter le code PIN¦Ripeti il PIN\n4 digits. Back leaves the profile without a PIN.¦4 Ziffern. Mit Zurück bleibt das Profil ohne PIN.¦4 hane. Geri tuşu profili PIN'siz bırakır.¦4 znamenke. Povratak ostavlja profil bez PIN-a.¦4 znamenke. Povratak ostavlja profil bez PIN-a.¦4 znamenke. Povratak ostavlja profil bez PIN-a.¦4 dígitos. Atrás deja el perfil sin PIN.¦4 chiffres. Retour laisse le profil sans PIN.¦4 cifre. Indietro lascia il profilo senza PIN.";
        DictT078 = str;
        DictT078Ar = "\nPIN for the new profile¦رمز PIN للملف الجديد\nRepeat the PIN¦أعد إدخال رمز PIN\n4 digits. Back leaves the profile without a PIN.¦4 أرقام. بالرجوع يبقى الملف بدون رمز PIN.";
        DictT078Nl = "\nPIN for the new profile¦PIN voor het nieuwe profiel\nRepeat the PIN¦PIN herhalen\n4 digits. Back leaves the profile without a PIN.¦4 cijfers. Met Terug blijft het profiel zonder pincode.";
        DictT078Pl = "\nPIN for the new profile¦PIN dla nowego profilu\nRepeat the PIN¦Powtórz PIN\n4 digits. Back leaves the profile without a PIN.¦4 cyfry. Wstecz zostawia profil bez PIN.";
    }
}
