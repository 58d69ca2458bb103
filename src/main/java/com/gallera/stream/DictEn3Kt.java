/*
 * Stores a translation table as one constant string and returns it unchanged from a static getter;
 * newlines separate rows and ¦ separates each row's columns, with English first.
 */
package com.gallera.stream;

public final class DictEn3Kt {
    /**
     * Begins with a newline, so splitting on newlines gives an empty first element before the two
     * rows, each with nine ¦-separated fields; {0} marks where a value is put in.
     */
    private static final String DictEn3 = "\nThe portal does not respond correctly ({0}). Check the address and the MAC address.¦Das Portal antwortet nicht richtig ({0}). Adresse und MAC-Adresse prüfen.¦Portal doğru yanıt vermiyor ({0}). Adresi ve MAC adresini kontrol edin.¦Portal ne odgovara ispravno ({0}). Provjerite adresu i MAC adresu.¦Portal ne odgovara ispravno ({0}). Provjerite adresu i MAC adresu.¦Portal ne odgovara ispravno ({0}). Proverite adresu i MAC adresu.¦El portal no responde correctamente ({0}). Comprueba la dirección y la dirección MAC.¦Le portail ne répond pas correctement ({0}). Vérifiez l'adresse et l'adresse MAC.¦Il portale non risponde correttamente ({0}). Controlla l'indirizzo e l'indirizzo MAC.\nPortal does not respond, new attempt in {0} s …¦Portal antwortet nicht, neuer Versuch in {0} s …¦Portal yanıt vermiyor, {0} sn içinde yeni deneme …¦Portal ne odgovara, novi pokušaj za {0} s …¦Portal ne odgovara, novi pokušaj za {0} s …¦Portal ne odgovara, novi pokušaj za {0} s …¦El portal no responde, nuevo intento en {0} s …¦Le portail ne répond pas, nouvelle tentative dans {0} s …¦Il portale non risponde, nuovo tentativo tra {0} s …";

    
    public static final String getDictEn3()
    {
        return DictEn3;
    }
}
