/*
 * Holds translated text for the automatic Trakt sync setting, in the same row format as the other
 * tables: each row begins with a newline, and the English text comes first, followed by
 * translations separated by "¦". The rows cover the setting's title, its explanation, and the six
 * interval choices from every app start to manual only. Only Arabic, Dutch and Polish have
 * single-language tables here; every other language exists only as a column of DictT071.
 */
package com.gallera.stream;

public final class DictT071Kt {
   /**
    * Nine columns per row, in the same order as DictT070: English, German, Turkish, three South
    * Slavic columns, Spanish, French, Italian. The South Slavic columns really differ in places;
    * for Weekly they read "Sedmično", "Tjedno" and "Nedeljno", so no column can stand in for
    * another. There are eight rows, so a split on "\n" gives nine parts with the first one empty.
    */
   private static final String DictT071 = "\nSync automatically¦Automatisch synchronisieren¦Otomatik senkronize et¦Automatski sinhronizuj¦Automatski sinkroniziraj¦Automatski sinhronizuj¦Sincronizar automáticamente¦Synchroniser automatiquement¦Sincronizza automaticamente\nThe app reads your Trakt data at start, once the chosen time has passed. If the app is not opened, nothing is read.¦Die App liest deine Trakt-Daten beim Start, sobald die gewählte Zeit abgelaufen ist. Wenn die App nicht geöffnet wird, gibt es keine Abfrage.¦Uygulama seçilen süre dolunca başlangıçta Trakt verilerini okur. Uygulama açılmazsa sorgu yapılmaz.¦Aplikacija čita tvoje Trakt podatke pri pokretanju kada istekne odabrano vrijeme. Ako se aplikacija ne otvori, nema upita.¦Aplikacija čita tvoje Trakt podatke pri pokretanju kada istekne odabrano vrijeme. Ako se aplikacija ne otvori, nema upita.¦Aplikacija čita tvoje Trakt podatke pri pokretanju kada istekne izabrano vreme. Ako se aplikacija ne otvori, nema upita.¦La app lee tus datos de Trakt al iniciarse, cuando pase el tiempo elegido. Si no se abre la app, no hay consultas.¦L'app lit tes données Trakt au démarrage, une fois le délai choisi écoulé. Si l'app n'est pas ouverte, aucune lecture n'a lieu.¦L'app legge i tuoi dati Trakt all'avvio, quando è trascorso il tempo scelto. Se l'app non viene aperta, non ci sono letture.\nOn every app start¦Bei jedem Start¦Uygulama her açıldığında¦Pri svakom pokretanju¦Pri svakom pokretanju¦Pri svakom pokretanju¦Al iniciar la app¦À chaque démarrage¦Ad ogni avvio\nEvery 6 hours¦Alle 6 Stunden¦Her 6 saatte bir¦Svakih 6 sati¦Svakih 6 sati¦Svakih 6 sati¦Cada 6 horas¦Toutes les 6 heures¦Ogni 6 ore\nEvery 12 hours¦Alle 12 Stunden¦Her 12 saatte bir¦Svakih 12 sati¦Svakih 12 sati¦Svakih 12 sati¦Cada 12 horas¦Toutes les 12 heures¦Ogni 12 ore\nDaily¦Täglich¦Günlük¦Dnevno¦Dnevno¦Dnevno¦Diario¦Chaque jour¦Ogni giorno\nWeekly¦Wöchentlich¦Haftalık¦Sedmično¦Tjedno¦Nedeljno¦Semanal¦Chaque semaine¦Settimanale\nOnly manually¦Nur manuell¦Yalnızca elle¦Samo ručno¦Samo ručno¦Samo ručno¦Solo manualmente¦Manuellement uniquement¦Solo manualmente";
   /**
    * English, then Arabic, with the same eight rows in the same order. The hour counts stay as the
    * digits 6 and 12 inside the Arabic text.
    */
   private static final String DictT071Ar = "\nSync automatically¦مزامنة تلقائية\nThe app reads your Trakt data at start, once the chosen time has passed. If the app is not opened, nothing is read.¦تقرأ التطبيق بيانات Trakt عند التشغيل بعد انقضاء المدة المختارة. إذا لم يُفتح التطبيق فلا تتم أي قراءة.\nOn every app start¦عند كل تشغيل\nEvery 6 hours¦كل 6 ساعات\nEvery 12 hours¦كل 12 ساعة\nDaily¦يوميًا\nWeekly¦أسبوعيًا\nOnly manually¦يدويًا فقط";
   /**
    * English, then Dutch, eight rows matching the English keys of DictT071 exactly.
    */
   private static final String DictT071Nl = "\nSync automatically¦Automatisch synchroniseren\nThe app reads your Trakt data at start, once the chosen time has passed. If the app is not opened, nothing is read.¦De app leest je Trakt-gegevens bij het starten, zodra de gekozen tijd voorbij is. Als de app niet wordt geopend, gebeurt er niets.\nOn every app start¦Bij elke start\nEvery 6 hours¦Elke 6 uur\nEvery 12 hours¦Elke 12 uur\nDaily¦Dagelijks\nWeekly¦Wekelijks\nOnly manually¦Alleen handmatig";
   /**
    * English, then Polish, eight rows matching the English keys of DictT071 exactly.
    */
   private static final String DictT071Pl = "\nSync automatically¦Synchronizuj automatycznie\nThe app reads your Trakt data at start, once the chosen time has passed. If the app is not opened, nothing is read.¦Aplikacja odczytuje dane Trakt przy uruchomieniu, gdy minie wybrany czas. Jeśli aplikacja nie zostanie otwarta, nic nie jest odczytywane.\nOn every app start¦Przy każdym uruchomieniu\nEvery 6 hours¦Co 6 godzin\nEvery 12 hours¦Co 12 godzin\nDaily¦Codziennie\nWeekly¦Co tydzień\nOnly manually¦Tylko ręcznie";

   /**
    * Returns the raw multi-language table, unsplit.
    */
   public static final String getDictT071() {
      return DictT071;
   }

   /**
    * Returns the Arabic table unchanged.
    */
   public static final String getDictT071Ar() {
      return DictT071Ar;
   }

   /**
    * Returns the Dutch table unchanged.
    */
   public static final String getDictT071Nl() {
      return DictT071Nl;
   }

   /**
    * Returns the Polish table unchanged.
    */
   public static final String getDictT071Pl() {
      return DictT071Pl;
   }
}
