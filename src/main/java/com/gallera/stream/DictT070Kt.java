/*
 * Holds translated interface text for the device-performance setting as plain string constants.
 * There is one multi-language table, plus single-language tables for Arabic, Dutch, Polish,
 * Portuguese and Chinese. Each table is a series of rows, and each row starts with a newline.
 * Within a row the English text comes first, followed by its translations, separated by the
 * broken-bar character "¦". The getters return the raw text unchanged and nothing here splits or
 * looks anything up, so any reader of these strings has to split rows on "\n" and columns on "¦"
 * itself.
 */
package com.gallera.stream;

/**
 * Has only static members, so it holds no instance state. Every row concerns one settings group:
 * the performance choice, its two named levels, the text explaining the levels, and the notice for
 * a setting that is switched off on the weak level.
 */
public final class DictT070Kt {
   /**
    * Multi-language table with nine columns per row, in this order: English, German, Turkish,
    * three South Slavic columns that match or differ by a word or two, Spanish, French, Italian.
    * Every row must keep exactly this order and count, or a reader picking a column by position
    * gets the wrong language. The leading newline makes a split on "\n" return an empty first
    * element. For example, this string splits into one empty string followed by five rows. No
    * translation may contain "¦" or a line break, since either would shift the columns or rows.
    */
   private static final String DictT070 = "\nDevice performance¦Geräteleistung¦Cihaz performansı¦Performanse uređaja¦Performanse uređaja¦Performanse uređaja¦Rendimiento del dispositivo¦Performances de l'appareil¦Prestazioni del dispositivo\nWeak device¦Schwaches Gerät¦Zayıf cihaz¦Slab uređaj¦Slab uređaj¦Slab uređaj¦Dispositivo poco potente¦Appareil peu puissant¦Dispositivo poco potente\nStrong device¦Starkes Gerät¦Güçlü cihaz¦Jak uređaj¦Jak uređaj¦Jak uređaj¦Dispositivo potente¦Appareil puissant¦Dispositivo potente\nWeak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.¦Schwaches Gerät: keine Animationen, kein Hintergrundbild, keine Vorschau, kleinere Bilder und weniger Arbeit im Hintergrund – für Sticks und Boxen, die ruckeln. Starkes Gerät: alles an, auch bei wenig Arbeitsspeicher. Automatisch: spart bei wenig Arbeitsspeicher nur, was man nicht sieht.¦Zayıf cihaz: animasyon yok, arka plan resmi yok, önizleme yok, daha küçük resimler ve arka planda daha az iş – takılan çubuklar ve kutular için. Güçlü cihaz: her şey açık, az bellekte bile. Otomatik: az bellekte yalnızca görünmeyen şeylerden tasarruf eder.¦Slab uređaj: bez animacija, bez pozadinske slike, bez pregleda, manje slike i manje posla u pozadini – za stickove i boxove koji zastajkuju. Jak uređaj: sve uključeno, i uz malo memorije. Automatski: uz malo memorije štedi samo ono što se ne vidi.¦Slab uređaj: bez animacija, bez pozadinske slike, bez pregleda, manje slike i manje posla u pozadini – za stickove i boxove koji zastajkuju. Jak uređaj: sve uključeno, i uz malo memorije. Automatski: uz malo memorije štedi samo ono što se ne vidi.¦Slab uređaj: bez animacija, bez pozadinske slike, bez pregleda, manje slike i manje posla u pozadini – za stikove i boksove koji seckaju. Jak uređaj: sve uključeno, i uz malo memorije. Automatski: uz malo memorije štedi samo ono što se ne vidi.¦Dispositivo poco potente: sin animaciones, sin imagen de fondo, sin vista previa, imágenes más pequeñas y menos trabajo en segundo plano, para sticks y boxes que van a tirones. Dispositivo potente: todo activado, también con poca memoria. Automático: con poca memoria solo ahorra lo que no se ve.¦Appareil peu puissant : pas d'animations, pas d'image de fond, pas d'aperçu, des images plus petites et moins de travail en arrière-plan – pour les clés et boîtiers qui saccadent. Appareil puissant : tout activé, même avec peu de mémoire. Automatique : avec peu de mémoire, n'économise que ce qui ne se voit pas.¦Dispositivo poco potente: niente animazioni, niente immagine di sfondo, niente anteprima, immagini più piccole e meno lavoro in background – per stick e box che scattano. Dispositivo potente: tutto attivo, anche con poca memoria. Automatico: con poca memoria risparmia solo ciò che non si vede.\nOff while “Weak device” is chosen under “Device performance” (Settings > General).¦Aus, solange bei „Geräteleistung“ „Schwaches Gerät“ gewählt ist (Einstellungen > Allgemein).¦„Cihaz performansı“ altında „Zayıf cihaz“ seçili olduğu sürece kapalı (Ayarlar > Genel).¦Isključeno dok je pod „Performanse uređaja“ odabrano „Slab uređaj“ (Postavke > Općenito).¦Isključeno dok je pod „Performanse uređaja“ odabrano „Slab uređaj“ (Postavke > Općenito).¦Isključeno dok je pod „Performanse uređaja“ izabrano „Slab uređaj“ (Podešavanja > Općenito).¦Desactivado mientras «Dispositivo poco potente» esté elegido en «Rendimiento del dispositivo» (Ajustes > General).¦Désactivé tant que « Appareil peu puissant » est choisi sous « Performances de l'appareil » (Réglages > Général).¦Disattivato finché in «Prestazioni del dispositivo» è scelto «Dispositivo poco potente» (Impostazioni > Generale).";
   /**
    * Two columns per row: English, then Arabic. The English column repeats the text of DictT070
    * character for character, including the curly quotes, the en dash and the "Settings > General"
    * path. Any pairing of these rows with DictT070 by string equality depends on that exact copy.
    */
   private static final String DictT070Ar = "\nDevice performance¦أداء الجهاز\nWeak device¦جهاز ضعيف\nStrong device¦جهاز قوي\nWeak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.¦جهاز ضعيف: بلا حركات، بلا صورة خلفية، بلا معاينة، صور أصغر وعمل أقل في الخلفية – لأجهزة الستيك والصناديق التي تتقطع. جهاز قوي: كل شيء مفعّل، حتى مع ذاكرة قليلة. تلقائي: مع ذاكرة قليلة يوفّر فقط ما لا يُرى.\nOff while “Weak device” is chosen under “Device performance” (Settings > General).¦متوقف طالما تم اختيار «جهاز ضعيف» في «أداء الجهاز» (الإعدادات > عام).";
   /**
    * English, then Dutch, with the same five rows in the same order as the other tables. The Dutch
    * notice quotes the Dutch names of the setting and the level, so it has to change whenever
    * those translations change.
    */
   private static final String DictT070Nl = "\nDevice performance¦Apparaatprestaties\nWeak device¦Zwak apparaat\nStrong device¦Sterk apparaat\nWeak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.¦Zwak apparaat: geen animaties, geen achtergrondafbeelding, geen voorbeeld, kleinere afbeeldingen en minder werk op de achtergrond – voor sticks en boxen die haperen. Sterk apparaat: alles aan, ook met weinig geheugen. Automatisch: bespaart bij weinig geheugen alleen wat je niet ziet.\nOff while “Weak device” is chosen under “Device performance” (Settings > General).¦Uit zolang bij „Apparaatprestaties” „Zwak apparaat” gekozen is (Instellingen > Algemeen).";
   /**
    * English, then Polish, again five rows, so a split on "\n" gives six parts with the first one
    * empty.
    */
   private static final String DictT070Pl = "\nDevice performance¦Wydajność urządzenia\nWeak device¦Słabe urządzenie\nStrong device¦Mocne urządzenie\nWeak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.¦Słabe urządzenie: bez animacji, bez obrazu w tle, bez podglądu, mniejsze obrazy i mniej pracy w tle – dla sticków i przystawek, które się zacinają. Mocne urządzenie: wszystko włączone, także przy małej ilości pamięci. Automatycznie: przy małej ilości pamięci oszczędza tylko to, czego nie widać.\nOff while “Weak device” is chosen under “Device performance” (Settings > General).¦Wyłączone, dopóki w „Wydajność urządzenia” wybrano „Słabe urządzenie” (Ustawienia > Ogólne).";
   /**
    * English, then Portuguese, with the same five English keys as DictT070 and no extra rows.
    */
   private static final String DictT070Pt = "\nDevice performance¦Desempenho do aparelho\nWeak device¦Aparelho fraco\nStrong device¦Aparelho potente\nWeak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.¦Aparelho fraco: sem animações, sem imagem de fundo, sem prévia, imagens menores e menos trabalho em segundo plano – para sticks e boxes que travam. Aparelho potente: tudo ligado, mesmo com pouca memória. Automático: com pouca memória economiza só o que não se vê.\nOff while “Weak device” is chosen under “Device performance” (Settings > General).¦Desligado enquanto “Aparelho fraco” estiver escolhido em “Desempenho do aparelho” (Configurações > Geral).";
   /**
    * English, then Chinese. Full-width punctuation such as "：", "——" and "（）" is ordinary text
    * here, because only "\n" and "¦" act as delimiters.
    */
   private static final String DictT070Zh = "\nDevice performance¦设备性能\nWeak device¦低性能设备\nStrong device¦高性能设备\nWeak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.¦低性能设备：无动画、无背景图、无预览、图片更小、后台工作更少——适合卡顿的电视棒和盒子。高性能设备：全部开启，即使内存较少。自动：内存较少时只节省看不见的部分。\nOff while “Weak device” is chosen under “Device performance” (Settings > General).¦在“设备性能”中选择“低性能设备”时关闭（设置 > 常规）。";

   /**
    * Returns the same constant on every call; callers cannot alter it because String is immutable.
    */
   public static final String getDictT070() {
      return DictT070;
   }

   /**
    * Returns the Arabic table as raw text, unsplit.
    */
   public static final String getDictT070Ar() {
      return DictT070Ar;
   }

   /**
    * Returns the Dutch table as raw text, unsplit.
    */
   public static final String getDictT070Nl() {
      return DictT070Nl;
   }

   /**
    * Returns the Polish table as raw text, unsplit.
    */
   public static final String getDictT070Pl() {
      return DictT070Pl;
   }

   /**
    * Returns the Portuguese table as raw text, unsplit.
    */
   public static final String getDictT070Pt() {
      return DictT070Pt;
   }

   /**
    * Returns the Chinese table as raw text, unsplit.
    */
   public static final String getDictT070Zh() {
      return DictT070Zh;
   }
}
