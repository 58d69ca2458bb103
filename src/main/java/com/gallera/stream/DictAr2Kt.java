/*
 * Holds the Arabic half of a translation table as one constant string and hands it out through a
 * single static getter. Each entry starts with a newline and has the English source text, a '¦'
 * (broken bar) separator, then the Arabic text. The class has no state other than this string. The
 * getter returns the same text on every call. Splitting the text into pairs and looking entries up
 * is left to whoever calls the getter.
 */
package com.gallera.stream;

/**
 * Arabic string table: newline-separated entries, each an English key and its
 * Arabic text separated by '¦'.
 */
public final class DictAr2Kt {

    /**
     * The text is built by joining string literals with +, so Java treats it as one compile-time
     * constant. Every piece begins with "\n", which means the whole text starts with a newline. A
     * reader that splits on '\n' gets an empty first piece and must skip it. Each later piece
     * holds exactly one '¦'. Keys like "Content languages" contain the ASCII '|' (as in "DE |"),
     * which is a different character from the separator, so only a split on '¦' itself is correct.
     * Java limits one constant string to 65535 bytes in its encoded form, and each Arabic letter
     * takes two of those bytes.
     */
    private static final String DictAr2 =
            "\nInterval¦المسافة" +
            "\nevery {0} hours¦كل {0} ساعة" +
            "\nDay of week¦يوم الأسبوع" +
            "\nHour¦الساعة" +
            "\nMinute¦الدقيقة" +
            "\nLast updated:¦آخر تحديث:" +
            "\nnever¦أبدًا" +
            "\nNext update:¦التحديث التالي:" +
            "\n“At every start” loads the playlist each time the app opens. The scheduled options also run in the background while the device is on and online, and catch up missed times at the next start. “Manual only” always uses the saved copy; you can reload any time with the button above. The time follows your time zone under “Language & region”.¦«عند كل تشغيل» تحمّل قائمة التشغيل عند كل فتح للتطبيق. تعمل الخيارات المجدولة في الخلفية أيضًا ما دام الجهاز مشغّلًا ومتصلًا بالإنترنت، وتستدرك المواعيد الفائتة عند التشغيل التالي. «يدويًا فقط» يستخدم دائمًا النسخة المحفوظة؛ ويمكنك إعادة التحميل في أي وقت بالزر أعلاه. يعتمد الوقت على منطقتك الزمنية في «اللغة والمنطقة»." +
            "\nLogin details are stored only on this device and not shown here. One playlist is always active. Use “Activate” to switch lists.¦تُحفظ بيانات الدخول على هذا الجهاز فقط ولا تُعرض هنا. تظل هناك دائمًا قائمة تشغيل نشطة. استخدم «تفعيل» للتبديل بين القوائم." +
            "\nWicked Vortex · Version¦Wicked Vortex · الإصدار" +
            "\nWicked Vortex is a player and provides no content itself. Only use sources you are authorized to use.¦Wicked Vortex مشغّل ولا يقدّم أي محتوى بنفسه. استخدم فقط المصادر المصرّح لك باستخدامها." +
            "\nThis product uses the TMDB API but is not endorsed or certified by TMDB. Intro times: TheIntroDB.¦يستخدم هذا المنتج واجهة TMDB البرمجية، لكنه غير مدعوم أو معتمد من TMDB. أوقات المقدمات: TheIntroDB." +
            "\nApp system settings¦إعدادات نظام التطبيق" +
            "\nResets view, design, menu, player, audio and start to defaults. Playlists, favorites, history and resume positions are kept. You clear the cache under “Storage”.¦يعيد العرض والتصميم والقائمة والمشغّل والصوت والبدء إلى القيم الافتراضية. تبقى قوائم التشغيل والمفضلة والسجل ومواضع الاستئناف محفوظة. يمكنك مسح ذاكرة التخزين المؤقت من «التخزين»." +
            "\nDirecting¦الإخراج" +
            "\nActing¦التمثيل" +
            "\nWriting¦الكتابة" +
            "\nDirector¦المخرج" +
            "\nshow ›¦عرض ›" +
            "\nDownload failed (HTTP {0})¦فشل التنزيل (HTTP {0})" +
            "\nFile implausible¦الملف غير صالح" +
            "\nOffline or unreachable¦غير متصل أو غير قابل للوصول" +
            "\n{0} trailers¦{0} إعلان تشويقي" +
            "\nRatings¦التقييمات" +
            "\nSource¦المصدر" +
            "\nValue¦القيمة" +
            "\nEpisodes¦الحلقات" +
            "\nEpisode¦الحلقة" +
            "\nSerif¦سيريف" +
            "\nLight¦خفيف" +
            "\nMonospace¦أحادي المسافة" +
            "\nVery large¦كبير جدًا" +
            "\nHuge¦ضخم" +
            "\nPlayback:¦التشغيل:" +
            "\nNo schedule data received¦لم يتم استلام بيانات البرامج" +
            "\nGo back with the Back key.¦ارجع بزر الرجوع." +
            "\nGerman¦الألمانية" +
            "\nEnglish¦الإنجليزية" +
            "\nJapanese¦اليابانية" +
            "\nKorean¦الكورية" +
            "\nFrench¦الفرنسية" +
            "\nSpanish¦الإسبانية" +
            "\nTurkish¦التركية" +
            "\nCroatian¦الكرواتية" +
            "\nSerbian¦الصربية" +
            "\nBosnian¦البوسنية" +
            "\nWhite¦أبيض" +
            "\nYellow¦أصفر" +
            "\nGreen¦أخضر" +
            "\nCyan¦سماوي" +
            "\nPink¦وردي" +
            "\nBlack¦أسود" +
            "\nNone¦لا شيء" +
            "\nNone¦بدون" +
            "\nSemi-transparent¦شبه شفاف" +
            "\nShadow¦الظل" +
            "\nOutline¦الحدود" +
            "\nAction¦أكشن" +
            "\nAdventure¦مغامرات" +
            "\nComedy¦كوميديا" +
            "\nCrime¦جريمة" +
            "\nDocumentary¦وثائقي" +
            "\nDrama¦دراما" +
            "\nFamily¦عائلي" +
            "\nFantasy¦فانتازيا" +
            "\nHistory¦تاريخي" +
            "\nHorror¦رعب" +
            "\nMusic¦موسيقى" +
            "\nMystery¦غموض" +
            "\nRomance¦رومانسي" +
            "\nThriller¦إثارة" +
            "\nWar¦حرب" +
            "\nWestern¦غربي" +
            "\nKids¦أطفال" +
            "\nNews¦أخبار" +
            "\nReality¦تلفزيون الواقع" +
            "\nSoap opera¦مسلسلات يومية" +
            "\nSubtitle style¦نمط الترجمة" +
            "\nPlayback speed¦سرعة التشغيل" +
            "\nwatch¦مشاهدة" +
            "\nclose¦إغلاق" +
            "\nNOW¦الآن" +
            "\nENDED¦انتهى" +
            "\nLast crash¦آخر تعطّل" +
            "\nlow¦قليل" +
            "\nmedium¦متوسط" +
            "\nhigh¦كثير" +
            "\nnone¦لا شيء" +
            "\nSleep timer¦مؤقت النوم" +
            "\nLast channel¦آخر قناة" +
            "\nNo channel with this number¦لا توجد قناة بهذا الرقم" +
            "\nBack to live¦العودة إلى البث المباشر" +
            "\nLIVE¦مباشر" +
            "\nProfiles¦الملفات الشخصية" +
            "\nHistory, favorites, parental control per person¦السجل والمفضلة وحماية الأطفال لكل شخص" +
            "\nWho's watching?¦من يشاهد؟" +
            "\nMain profile¦الملف الرئيسي" +
            "\nSwitch¦تبديل" +
            "\nAdd profile¦إضافة ملف شخصي" +
            "\nProfile name¦اسم الملف الشخصي" +
            "\nAsk at start: who's watching?¦السؤال عند البدء: من يشاهد؟" +
            "\nShows the profile selection when opening the app as soon as there is more than one profile.¦يعرض اختيار الملف الشخصي عند فتح التطبيق متى وُجد أكثر من ملف شخصي." +
            "\nThe app restarts briefly when switching.¦يعيد التطبيق التشغيل لفترة وجيزة عند التبديل." +
            "\nEach profile has its own history, favorites, view, player settings and parental control. Playlist, language and refresh are the same for everyone.¦لكل ملف شخصي سجله ومفضلته وعرضه وإعدادات المشغّل وحماية الأطفال الخاصة به. أما قائمة التشغيل واللغة والتحديث فهي مشتركة للجميع." +
            "\nBackup¦النسخ الاحتياطي" +
            "\nCreate backup¦إنشاء نسخة احتياطية" +
            "\nRestore backup¦استعادة نسخة احتياطية" +
            "\nBackup failed.¦فشل النسخ الاحتياطي." +
            "\nNo valid backup found.¦لم يتم العثور على نسخة احتياطية صالحة." +
            "\nSettings, favorites, history, continue watching and profiles are backed up. Playlists and credentials are not included. The app restarts when restoring.¦تُحفظ الإعدادات والمفضلة والسجل و«متابعة المشاهدة» والملفات الشخصية. لا تشمل النسخة قوائم التشغيل وبيانات الدخول. يعيد التطبيق التشغيل عند الاستعادة." +
            "\nDefault view¦العرض الافتراضي" +
            "\nInterface currently ×{0} (screen {#1} dp wide).¦الواجهة حاليًا ×{0} (الشاشة بعرض {#1} dp)." +
            "\nDefault is 85%: more content, elements stay easy to read. \"Automatic\" enlarges the app on very wide screens.¦الافتراضي هو 85%: محتوى أكثر مع بقاء العناصر مقروءة جيدًا. «تلقائي» يكبّر التطبيق على الشاشات العريضة جدًا." +
            "\nLast updated¦آخر تحديث" +
            "\nNext update¦التحديث التالي" +
            "\nReady¦جاهز" +
            "\nLoading…¦جارٍ التحميل…" +
            "\nplaying¦يعمل" +
            "\nStarts in {#0} s¦يبدأ بعد {#0} ث" +
            "\nSaved¦تم الحفظ" +
            "\nProvider categories¦فئات المزوّد" +
            "\nAuto genres¦الأنواع التلقائية" +
            "\nready¦جاهز" +
            "\nactive¦نشط" +
            "\nnone¦لا يوجد" +
            "\nInstalled¦مثبّت" +
            "\nOr send from your phone (same Wi-Fi):¦أو أرسل من هاتفك (نفس شبكة Wi-Fi):" +
            "\nPlease connect to the internet¦يُرجى الاتصال بالإنترنت" +
            "\nHow to unlock Wicked Vortex – without typing anything on the TV:¦هكذا تفعّل Wicked Vortex — دون كتابة أي شيء على التلفاز:" +
            "\n1.  Open this address on your phone:¦1.  افتح هذا العنوان على هاتفك:" +
            "\n3.  This screen unlocks automatically afterwards.¦3.  ستُفعَّل هذه الشاشة تلقائيًا بعد ذلك." +
            "\nChecking …¦جارٍ التحقق…" +
            "\nCheck again¦إعادة التحقق" +
            "\nRequest new code¦طلب رمز جديد" +
            "\nTrial: {#0} days left¦الفترة التجريبية: تبقّى {#0} يومًا" +
            "\nTrial: {#0} day left¦الفترة التجريبية: تبقّى {#0} يوم" +
            "\nDevelopment (no check)¦تطوير (بدون تحقق)" +
            "\nValid¦صالح" +
            "\npermanently¦دائم" +
            "\nValid until¦صالح حتى" +
            "\n{#0} days left¦تبقّى {#0} يومًا" +
            "\nOpen on your phone:¦افتح على الهاتف:" +
            "\nThe link is valid for 30 minutes. After payment this device unlocks automatically.¦الرابط صالح لمدة 30 دقيقة. بعد الدفع، يُفعَّل هذا الجهاز تلقائيًا." +
            "\nDevices ({#0} of {#1})¦الأجهزة ({#0} من {#1})" +
            "\nthis device¦هذا الجهاز" +
            "\nRemove¦إزالة" +
            "\n“Remove” frees a slot, for example for a new TV.¦«إزالة» تحرّر مكانًا، مثلًا لتلفاز جديد." +
            "\nTalk show¦حواري" +
            "\nVienna¦فيينا" +
            "\nZurich¦زيورخ" +
            "\nBelgrade¦بلغراد" +
            "\nAthens¦أثينا" +
            "\nBucharest¦بوخارست" +
            "\nLisbon¦لشبونة" +
            "\nMoscow¦موسكو" +
            "\nTokyo¦طوكيو" +
            "\nSeoul¦سول" +
            "\nMexico City¦مكسيكو سيتي" +
            "\nIndia¦الهند" +
            "\nFast {0}¦سريع {0}" +
            "\nVancouver¦فانكوفر" +
            "\nPrivate version¦نسخة خاصة" +
            "\nToo many wrong attempts. Try again in {#0} s.¦محاولات خاطئة كثيرة جدًا. يُرجى المحاولة مجددًا بعد {#0} ث." +
            "\nPlease enter a valid address (starting with http:// or https://).¦يُرجى إدخال عنوان صالح (يبدأ بـ http:// أو https://)." +
            "\nDetails incomplete: server, username and password are required.¦البيانات غير مكتملة: يلزم الخادم واسم المستخدم وكلمة المرور." +
            "\nThe server returned no data.¦لم يقدّم الخادم أي بيانات." +
            "\nNo channels found in the playlist.¦لم يتم العثور على قنوات في قائمة التشغيل." +
            "\nAccess denied ({#0}). Check username, password or subscription.¦تم رفض الدخول ({#0}). تحقق من اسم المستخدم أو كلمة المرور أو الاشتراك." +
            "\nPlaylist not found (404). Check the address.¦قائمة التشغيل غير موجودة (404). تحقق من العنوان." +
            "\nThe provider is currently limiting connections ({#0}). Try again later.¦يحدّ المزوّد الاتصالات حاليًا ({#0}). حاول لاحقًا." +
            "\nLoading failed.¦فشل التحميل." +
            "\nLoading failed ({0}).¦فشل التحميل ({0})." +
            "\nServer not found. Check the address and internet connection.¦الخادم غير موجود. تحقق من العنوان ومن الاتصال بالإنترنت." +
            "\nTimeout: the server is not responding.¦انتهت المهلة: الخادم لا يستجيب." +
            "\nNo connection to the server.¦لا يوجد اتصال بالخادم." +
            "\nSecure connection failed (certificate).¦فشل الاتصال الآمن (الشهادة)." +
            "\nInvalid address.¦عنوان غير صالح." +
            "\nThe playlist is too large for this device’s memory.¦قائمة التشغيل أكبر من ذاكرة هذا الجهاز." +
            "\nConnection interrupted. Please try again.¦انقطع الاتصال. يُرجى المحاولة مجددًا." +
            "\nConnection is back – reloading …¦عاد الاتصال — جارٍ إعادة التحميل…" +
            "\nThe screen cannot be kept on – the screensaver may start.¦تعذّر إبقاء الشاشة مضاءة — قد يبدأ شاشة التوقف." +
            "\nAutomatic genres need the TMDB key (file secrets.properties in the project folder).¦تحتاج الأنواع التلقائية إلى مفتاح TMDB (ملف secrets.properties في مجلد المشروع)." +
            "\nScreen kept on¦إبقاء الشاشة مضاءة" +
            "\non¦تشغيل" +
            "\noff¦إيقاف" +
            "\nThis profile is locked by parental controls. Switching and editing profiles requires the PIN.¦هذا الملف الشخصي مقفل بحماية الأطفال. لا يمكن تبديل الملفات الشخصية أو تعديلها إلا برمز PIN." +
            "\nThe last used profile is locked by parental controls. Enter its PIN to switch.¦آخر ملف شخصي مستخدَم مقفل بحماية الأطفال. للتبديل، أدخل رمز PIN الخاص به." +
            "\nCustom colours¦ألوان مخصصة" +
            "\nColour 1 · Surfaces¦اللون 1 · المساحات" +
            "\nColour 2 · Highlight¦اللون 2 · التمييز" +
            "\nColour 2 · automatic¦اللون 2 · تلقائي" +
            "\nColour 2 is hard to read on this background.¦اللون 2 صعب القراءة على هذه الخلفية." +
            "\nColour 1 is used for buttons, bars and selected surfaces – text on it automatically turns light or dark so it stays readable. Colour 2 is used for highlights, borders and coloured text. “Automatic” calculates colour 2 to match colour 1.¦اللون 1 يلوّن الأزرار والأشرطة والمساحات المحددة — ويصبح النص عليها فاتحًا أو داكنًا تلقائيًا ليبقى مقروءًا. اللون 2 يلوّن التمييزات والإطارات والنص الملوّن. «تلقائي» يحسب اللون 2 بما يناسب اللون 1." +
            "\nWicked¦Wicked" +
            "\nEasier with your phone¦أسهل مع الهاتف" +
            "\nTyping with the remote is tedious. Send the details from your phone instead:¦الكتابة بجهاز التحكم مرهقة. أرسل بيانات الدخول من هاتفك بدلًا من ذلك:" +
            "\nConnect your phone to the same Wi-Fi as this device.¦صل الهاتف بنفس شبكة Wi-Fi التي يتصل بها هذا الجهاز." +
            "\nOpen this address in the phone's browser:¦افتح هذا العنوان في متصفح الهاتف:" +
            "\nEnter the code shown here:¦أدخل الرمز المعروض هنا:" +
            "\nFill in the details and send. The playlist then loads automatically.¦أدخل بيانات الدخول وأرسلها. ستُحمَّل قائمة التشغيل تلقائيًا بعد ذلك." +
            "\nTransfer from phone is currently unavailable. This device must be connected to Wi-Fi.¦نقل البيانات من الهاتف غير متاح حاليًا. يجب أن يكون الجهاز متصلًا بشبكة Wi-Fi." +
            "\nCode¦الرمز" +
            "\nLoading playlist¦جارٍ تحميل قائمة التشغيل" +
            "\nConnecting to the server …¦جارٍ إنشاء الاتصال بالخادم…" +
            "\nDownloading channels …¦جارٍ تنزيل القنوات…" +
            "\nSorting categories …¦جارٍ ترتيب الفئات…" +
            "\nSaving playlist …¦جارٍ حفظ قائمة التشغيل…" +
            "\ndownloaded¦تم التنزيل" +
            "\nLarge playlists can take up to a minute.¦قد تستغرق قوائم التشغيل الكبيرة ما يصل إلى دقيقة." +
            "\nYour library is too large for automatic genres (over 60,000 movies and series). Your provider’s categories are used instead. Hide languages you don’t need below – then it fits again.¦مكتبتك أكبر من أن تناسب الأنواع التلقائية (أكثر من 60,000 فيلم ومسلسل). ستُستخدم فئات مزوّدك. أخفِ اللغات غير الضرورية أدناه، وسيعود كل شيء مناسبًا." +
            "\nContent languages¦لغات المحتوى" +
            "\nHide languages you don’t need – they disappear everywhere: home, movies, series, live TV and search. Detection uses your provider’s labels (e.g. “DE |”, “[TR]”, “GERMAN”). With IPTV providers this is the audio language, not the film’s country of origin.¦أخفِ اللغات غير الضرورية — ستختفي من كل مكان: الرئيسية والأفلام والمسلسلات والبث المباشر والبحث. يتم التعرف عليها من تسمية مزوّدك (مثل «DE |» أو «[TR]» أو «GERMAN»). لدى مزوّدي IPTV، هذه هي لغة المسار الصوتي، لا بلد إنتاج الفيلم." +
            "\nCounting languages …¦جارٍ عدّ اللغات…" +
            "\nNo playlist loaded yet.¦لم تُحمَّل أي قائمة تشغيل بعد." +
            "\nOnly my language¦لغتي فقط" +
            "\nShow all¦إظهار الكل" +
            "\nUntagged¦بدون تسمية" +
            "\nGenres, content languages¦الأنواع، لغات المحتوى" +
            "\nDetecting genres¦جارٍ التعرف على الأنواع" +
            "\nAdding countries¦جارٍ إضافة البلدان" +
            "\nAutomatic genres are switched off for this selection¦الأنواع التلقائية معطّلة لهذا الاختيار" +
            "\nYour library has {#0} movies and series – the limit for automatic genres is {#1}. In Settings > Playlists > “Content languages”, hide the languages you don’t need. Genres are then detected in the background.¦مكتبتك تضم {#0} فيلمًا ومسلسلًا — بينما حدّ الأنواع التلقائية هو {#1}. أخفِ اللغات غير الضرورية من الإعدادات > قوائم التشغيل > «لغات المحتوى». بعدها ستُكتشف الأنواع في الخلفية." +
            "\nGenres are being detected in the background. Categories appear gradually.¦جارٍ التعرف على الأنواع في الخلفية. ستظهر الفئات تدريجيًا." +
            "\nApplying language selection …¦جارٍ تطبيق اختيار اللغة…" +
            "\nHidden languages are not loaded at all. This saves a lot of memory and makes large playlists faster.¦لا تُحمَّل اللغات المخفية أصلًا. هذا يوفّر الكثير من الذاكرة ويجعل قوائم التشغيل الكبيرة أسرع." +
            "\nAt least one language must remain visible.¦يجب أن تبقى لغة واحدة على الأقل ظاهرة." +
            "\nLoaded: {#0} channels with programme (shortened, low memory)¦تم التحميل: {#0} قناة مع دليل البرامج (مختصرة، الذاكرة محدودة)" +
            "\nAll languages of this playlist are hidden¦جميع لغات قائمة التشغيل هذه مخفية" +
            "\nShow all languages¦إظهار جميع اللغات" +
            "\nNew info · refresh¦معلومات جديدة · تحديث" +
            "\nSearching …¦بحث…" +
            "\nProfile {#0}¦الملف الشخصي {#0}" +
            "\nSend your playlist to the TV. You can see the code on the screen.¦أرسل قائمة التشغيل إلى التلفاز. ستجد الرمز على الشاشة." +
            "\nM3U link¦رابط M3U" +
            "\nCode from the TV¦الرمز من التلفاز" +
            "\nSend to TV¦إرسال إلى التلفاز" +
            "\nor Xtream login¦أو دخول Xtream" +
            "\nSent. Now look at the TV.¦تم الإرسال. انظر إلى التلفاز الآن." +
            "\nWrong code. Go back and try again.¦رمز خاطئ. يُرجى الرجوع والمحاولة مجددًا." +
            "\nInput incomplete or invalid.¦الإدخال غير مكتمل أو غير صالح." +
            "\nToo many attempts. Restart on the TV.¦محاولات خاطئة كثيرة جدًا. أعد التشغيل على التلفاز." +
            "\nDownload¦تحميل" +
            "\nDownloading playlist …¦جارٍ تنزيل قائمة التشغيل…" +
            "\nResuming download …¦جارٍ استئناف التنزيل…" +
            "\nConnection lost – retrying …¦انقطع الاتصال — محاولة جديدة…" +
            "\nThe download could not be resumed. Please try again.¦تعذّر استئناف التنزيل. يُرجى المحاولة مجددًا." +
            "\nChecking playlist …¦جارٍ فحص قائمة التشغيل…" +
            "\nReading titles …¦جارٍ قراءة العناوين…" +
            "\nReading saved playlist …¦جارٍ قراءة قائمة التشغيل المحفوظة…" +
            "\nChoose languages¦اختيار اللغات" +
            "\nLoading cancelled. Your details remain saved.¦تم إلغاء التحميل. ستبقى بياناتك محفوظة." +
            "\nThe selected content is too large for this device's memory. Please choose fewer languages.¦المحتوى المحدد أكبر من ذاكرة هذا الجهاز. يُرجى اختيار لغات أقل." +
            "\nNot enough free storage on the device. Please free up space (e.g. delete unused apps) and try again.¦مساحة التخزين المتاحة على الجهاز غير كافية. يُرجى إخلاء مساحة (مثل حذف التطبيقات غير المستخدمة) والمحاولة مجددًا." +
            "\nPress Back again to cancel¦اضغط «رجوع» مرة أخرى للإلغاء" +
            "\nYour details are saved – if interrupted, loading continues on the next start.¦بياناتك محفوظة — عند حدوث انقطاع، ستُستأنف عند التشغيل التالي." +
            "\nPlease choose at least one language.¦يُرجى اختيار لغة واحدة على الأقل." +
            "\nFits into this device's memory.¦يناسب ذاكرة هذا الجهاز." +
            "\nLoading was interrupted several times. Your details are saved – press “Add” to try again.¦انقطع التحميل عدة مرات. بياناتك محفوظة — اضغط «إضافة» للمحاولة مجددًا." +
            "\nShow my language¦إظهار لغتي" +
            "\nWhat would you like to watch?¦ما المحتوى الذي تريد مشاهدته؟" +
            "\nThis playlist is very large: {#0} titles in {#1} languages.¦قائمة التشغيل هذه كبيرة جدًا: {#0} عنوانًا في {#1} لغة." +
            "\nChoose the languages you speak – the app will then only show movies, series and channels in those languages. Loading is much faster and needs less memory. You can change this anytime under Settings > Languages.¦اختر اللغات التي تتحدثها — وسيعرض لك التطبيق فقط الأفلام والمسلسلات والقنوات بهذه اللغات. سيكون التحميل أسرع بكثير ويحتاج ذاكرة أقل. يمكنك تغيير ذلك في أي وقت من الإعدادات > اللغات." +
            "\nLoad everything¦تحميل الكل" +
            "\n“Load everything” loads all {#0} titles. This can take several minutes.¦«تحميل الكل» يحمّل جميع العناوين الـ {#0}. قد يستغرق ذلك بضع دقائق." +
            "\nSelect the languages whose titles you want to see. The app uses your provider's labels (e.g. “DE |” or “[TR]”) – for IPTV that is the audio language, not the country of origin.¦حدّد اللغات التي تريد رؤية عناوينها. يتم التعرف عليها من تسمية مزوّدك (مثل «DE |» أو «[TR]») — لدى IPTV، هذه هي لغة المسار الصوتي، لا بلد الإنتاج." +
            "\nSelected: {#0} titles¦المحدد: {#0} عنوانًا" +
            "\nVery large for this device – loading may take a long time.¦كبير جدًا لهذا الجهاز — قد يستغرق التحميل وقتًا طويلًا." +
            "\nThis selection is very large for this device – loading may take a long time.¦هذا الاختيار كبير جدًا لهذا الجهاز — قد يستغرق التحميل وقتًا طويلًا." +
            "\nThe language selection will appear as soon as the download is finished.¦سيظهر اختيار اللغة فور اكتمال التنزيل." +
            "\nThis is taking unusually long. With the language selection you only load the titles you really need.¦يستغرق هذا وقتًا أطول من المعتاد. مع اختيار اللغة، تحمّل فقط العناوين التي تحتاجها فعلًا." +
            "\nChoose languages¦اختيار اللغات" +
            "\nKeep waiting¦مواصلة الانتظار" +
            "\nOff = your provider's categories (default). You can also switch directly in the “Categories” view.¦إيقاف = فئات مزوّدك (الافتراضي). يمكن التبديل مباشرة من عرض «الفئات» أيضًا." +
            "\nEpisodes {0}¦الحلقات {0}" +
            "\n{#0} sections¦{#0} أقسام" +
            "\nLeft/Right = change section¦يسار/يمين = تبديل القسم" +
            "\nJump to episode¦الانتقال إلى حلقة" +
            "\nGo to episode …¦اذهب إلى حلقة…" +
            "\nEpisode number¦رقم الحلقة" +
            "\nGo¦انتقال" +
            "\nResume¦متابعة" +
            "\nWatched¦تمت المشاهدة" +
            "\nContinue with {0}¦متابعة مع {0}" +
            "\nUp next¦التالي" +
            "\nMenu button or hold OK = remove¦اضغط زر القائمة أو OK مطوّلًا = إزالة" +
            "\nRemoved from “Continue watching”¦تمت الإزالة من «متابعة المشاهدة»" +
            "\nRight / fast-forward = 50 ahead¦يمين / تقديم سريع = 50 للأمام" +
            "\nRewind = back¦إرجاع = للخلف" +
            "\nLeft closes¦اليسار يغلق" +
            "\nItalian¦الإيطالية" +
            "\nPortuguese¦البرتغالية" +
            "\nPolish¦البولندية" +
            "\nRussian¦الروسية" +
            "\nArabic¦العربية" +
            "\nDutch¦الهولندية" +
            "\nNone¦لا يوجد" +
            "\nSecond audio language¦مسار صوتي ثانٍ" +
            "\nSame as app language¦مثل لغة التطبيق" +
            "\nAlways on¦يعمل دائمًا" +
            "\nOnly for foreign audio¦فقط عند مسار صوتي أجنبي" +
            "\nSubtitle language¦لغة الترجمة" +
            "\nSubtitles for the hard of hearing (CC)¦ترجمة لضعاف السمع (CC)" +
            "\nPrefers subtitles with sounds and speaker labels ([music], [door slams]) when the stream has them.¦يفضّل ترجمة تتضمن الأصوات وأسماء المتحدثين ([موسيقى]، [الباب يُغلق بقوة])، إذا توفرت في البث." +
            "\n“Only for foreign audio”: if a title plays in a language you haven't set (e.g. Japanese), subtitles appear automatically; in your language they stay off. If you choose by hand in the player under Audio & subtitles, the app remembers it for this series or movie – the next episode starts right away with your choice.¦«فقط عند مسار صوتي أجنبي»: إذا كان العنوان بلغة لم تحددها (مثل اليابانية)، تظهر الترجمة تلقائيًا؛ أما بلغتك فتبقى مخفية. إذا اخترت يدويًا من المشغّل تحت «الصوت والترجمة»، يتذكر التطبيق ذلك لهذا المسلسل أو الفيلم — وتبدأ الحلقة التالية بالإعداد الصحيح مباشرة." +
            "\nSource & quality¦المصدر والجودة" +
            "\nWith several sources¦عند توفر مصادر متعددة" +
            "\nAutomatic (suits this device)¦تلقائي (يناسب الجهاز)" +
            "\nAlways the highest¦الأعلى دائمًا" +
            "\nFull HD at most¦Full HD كحد أقصى" +
            "\nHD at most (saves data)¦HD كحد أقصى (يوفّر البيانات)" +
            "\nSwitch automatically on problems¦التبديل تلقائيًا عند حدوث خلل" +
            "\nIf a title stutters repeatedly or won't play, the app takes another (smaller) source of the same title – at the same position.¦إذا تقطّع عنوان عدة مرات أو تعذّر تشغيله، ينتقل التطبيق إلى مصدر آخر (أصغر) لنفس العنوان — من نفس الموضع." +
            "\nThis device¦هذا الجهاز" +
            "\n4K screen¦شاشة 4K" +
            "\nFull HD screen¦شاشة Full HD" +
            "\nHD screen¦شاشة HD" +
            "\nScreen unknown¦شاشة غير معروفة" +
            "\n4K decoder¦مفسّر 4K" +
            "\nyes¦نعم" +
            "\nno¦لا" +
            "\nLearned: 4K stuttered here several times – automatic now picks Full HD at most.¦تم التعلّم: تقطّعت دقة 4K هنا عدة مرات — الوضع التلقائي يستخدم Full HD كحد أقصى." +
            "\nMany providers have the same movie several times (4K, FHD, HD). “Automatic” takes the best source your device plays smoothly: 4K only with a 4K screen and a suitable decoder. A fixed choice on the details page always wins.¦لدى كثير من المزوّدين نفس الفيلم بعدة نسخ (4K وFHD وHD). «تلقائي» يختار أفضل مصدر يستطيع جهازك تشغيله بسلاسة: 4K فقط مع شاشة 4K ومفسّر مناسب. الاختيار الثابت في صفحة التفاصيل له الأولوية دائمًا." +
            "\nBroken links¦روابط معطّلة" +
            "\nNo broken titles known.¦لا توجد عناوين متعطلة معروفة." +
            "\n{#0} titles marked as broken¦تم تسجيل {#0} عنوانًا كمتعطّل" +
            "\nHide broken titles¦إخفاء العناوين المتعطلة" +
            "\nHides movies and channels that reported “no longer available” or failed several times. Otherwise they show a warning sign.¦يخفي الأفلام والقنوات التي أبلغت عند التشغيل أنها «غير موجودة» أو فشلت عدة مرات. وإلا فستحمل رمز تحذير." +
            "\nClear list¦مسح القائمة" +
            "\nThe app doesn't check thousands of links on its own – your provider would treat that as abuse. It only remembers what went wrong during playback. Nothing is recorded without internet or with login or server problems. As soon as a title plays again, it is cleared.¦لا يفحص التطبيق آلاف الروابط من تلقاء نفسه — فمزوّدك سيعتبر ذلك إساءة استخدام. يسجّل فقط ما حدث من أخطاء أثناء التشغيل. بدون إنترنت، أو عند مشاكل الدخول أو الخادم، لا يُسجَّل شيء. إذا عاد عنوان للعمل، يُتاح فورًا." +
            "\nVideo track¦المسار المرئي" +
            "\n{#0} sources¦{#0} مصادر" +
            "\nBroken¦معطّل" +
            "\n{0} – switching to {1}¦{0} — التبديل إلى {1}" +
            "\nSource broken¦المصدر معطّل" +
            "\nStuttering¦تقطّع" +
            "\nFormat can't be played¦الصيغة غير قابلة للتشغيل" +
            "\nanother source¦مصدر آخر" +
            "\n{0} doesn't suit this device – playing {1}¦{0} لا يناسب هذا الجهاز — تشغيل {1}" +
            "\nThis quality¦هذه الجودة" +
            "\nSource broken – playing another one¦المصدر معطّل — تشغيل مصدر آخر" +
            "\nswitches automatically on problems¦عند حدوث خلل يتم التبديل تلقائيًا" +
            "\nThis source was unreachable last time – another one will be used.¦كان هذا المصدر غير قابل للوصول آخر مرة — سيُستخدم مصدر آخر." +
            "\nThis source was unreachable last time.¦كان هذا المصدر غير قابل للوصول آخر مرة." +
            "\nSeeking, intro, quality, broken links¦التقديم والإرجاع والمقدمة والجودة والروابط المعطّلة" +
            "\nLanguages, CC, subtitle style¦اللغات وCC ونمط الترجمة" +
            "\nNew channel list¦قائمة قنوات جديدة" +
            "\nNew channel list …¦قائمة قنوات جديدة…" +
            "\nChannel list {#0}¦قائمة القنوات {#0}" +
            "\nDelete list¦حذف القائمة" +
            "\nRename list¦إعادة تسمية القائمة" +
            "\nName¦الاسم" +
            "\nSave¦حفظ" +
            "\nAdd to favorites¦إلى المفضلة" +
            "\nMove up¦إلى الأعلى" +
            "\nMove down¦إلى الأسفل" +
            "\nRemove from “{0}”¦إزالة من «{0}»" +
            "\nIn “{0}” – remove¦في «{0}» — إزالة" +
            "\nAdd to “{0}”¦إلى «{0}»" +
            "\nRemind me¦تذكير" +
            "\nDelete reminder¦حذف التذكير" +
            "\nWatch channel now¦مشاهدة القناة الآن" +
            "\nReminder set – {#0} min before¦تم تعيين التذكير — قبل {#0} دقيقة" +
            "\nReminder deleted¦تم حذف التذكير" +
            "\nReminder¦التذكير" +
            "\nReminders¦التذكيرات" +
            "\nwatch / later: remind¦مشاهدة / لاحقًا: تذكير" +
            "\nOn now¦يُعرض الآن" +
            "\nIn {#0} min¦بعد {#0} دقيقة" +
            "\nTap to open the channel¦النقر يفتح القناة" +
            "\nSwitch¦تبديل" +
            "\nClose¦إغلاق" +
            "\nOwn channel lists¦قوائم قنواتي" +
            "\nNo own lists yet.¦لا توجد قوائم خاصة بعد." +
            "\nAt the start¦إلى البداية" +
            "\n{#0} min before¦قبل {#0} دقيقة" +
            "\nNo reminders set.¦لم يتم تعيين أي تذكيرات." +
            "\nIn the TV guide press OK on a later programme > “Remind me”. If the app is open, a card with “Switch” appears (even while you watch something else). If it's closed, you get a notification – tapping it opens the channel. The device must be on (standby is usually enough); some devices only show notifications in their notification list.¦في دليل البرامج، اضغط OK على برنامج لاحق > «تذكير». إذا كان التطبيق مفتوحًا، تظهر بطاقة «تبديل» (حتى أثناء مشاهدة شيء آخر). إذا كان مغلقًا، يصلك إشعار — النقر عليه يفتح القناة. يجب أن يكون الجهاز مشغّلًا لذلك (وضع الاستعداد يكفي عادةً)؛ بعض الأجهزة تعرض الإشعارات في قائمة إشعاراتها فقط." +
            "\nTV guide, channel lists, reminders¦برامج التلفاز وقوائم القنوات والتذكيرات" +
            "\nSay a movie, series or channel …¦قل فيلمًا أو مسلسلًا أو قناة…" +
            "\nSpeak¦التحدث" +
            "\nSearch with your phone¦البحث بالهاتف" +
            "\nOpen on your phone (same Wi-Fi):¦افتح على الهاتف (نفس شبكة Wi-Fi):" +
            "\nCode: {#0}¦الرمز: {#0}" +
            "\nThen type, or tap the microphone on your phone keyboard and speak. The term appears here right away.¦ثم اكتب أو انقر على ميكروفون لوحة مفاتيح الهاتف وتحدث. سيظهر المصطلح هنا فورًا." +
            "\nSearched¦تم البحث" +
            "\nMovie, series or channel¦فيلم أو مسلسل أو قناة" +
            "\nTip: tap the microphone on your phone keyboard and say the title.¦تلميح: انقر على ميكروفون لوحة مفاتيح هاتفك وانطق العنوان." +
            "\nIf a movie or channel is playing, the update waits until you're done – so nothing stutters.¦إذا كان فيلم أو قناة يُعرض حاليًا، ينتظر التحديث حتى تنتهي — حتى لا يحدث أي تقطّع." +
            "\nDim¦تعتيم" +
            "\nHide¦إخفاء" +
            "\nArchive¦الأرشيف" +
            "\nArchive (catch-up)¦الأرشيف (Catchup)" +
            "\nArchive: missed programs¦الأرشيف: البرامج الفائتة" +
            "\nIN ARCHIVE¦في الأرشيف" +
            "\nYour playlist reports no channels with an archive.¦قائمة التشغيل لديك لا تعلن عن أي قنوات بأرشيف." +
            "\n{#0} channels with archive¦{#0} قناة بأرشيف" +
            "\n{#0} days¦{#0} يومًا" +
            "\n1 day¦يوم واحد" +
            "\nThis program can't be played from the provider's archive.  Back = live channel.¦هذا البرنامج غير متاح في أرشيف المزوّد. رجوع = القناة المباشرة." +
            "\nNo program info¦لا يوجد برنامج معروف" +
            "\nNo past programs in the guide.¦لا توجد برامج سابقة في دليل البرامج." +
            "\nNot available in the archive¦غير متاح في الأرشيف" +
            "\nNext program: live¦البرنامج التالي: مباشر" +
            "\nNext program: {0}¦البرنامج التالي: {0}" +
            "\nPrevious program¦البرنامج السابق" +
            "\nPrevious program: {0}¦البرنامج السابق: {0}" +
            "\nFrom the beginning¦من البداية" +
            "\nwatch / archive / remind¦مشاهدة / الأرشيف / تذكير" +
            "\nChannels with an archive show the archive icon. In the TV guide you can play past programs of these channels with OK (rewind/fast-forward keys = one day back/ahead). In the player, \"From the beginning\" restarts the current program and \"Archive\" lists the programs you missed. When a program ends, the next one starts; Back returns to the live picture. Your provider decides which channels have an archive and how many days it covers.¦القنوات ذات الأرشيف تحمل رمز الأرشيف. في دليل البرامج، يمكن تشغيل البرامج السابقة لهذه القنوات بزر OK (أزرار التقديم والإرجاع = يوم للخلف/للأمام). في المشغّل: «من البداية» يعيد تشغيل البرنامج الجاري من بدايته، و«الأرشيف» يعرض البرامج الفائتة. في نهاية البرنامج ينتقل إلى التالي، و«رجوع» يعيد إلى البث المباشر. مزوّدك هو من يحدد أي القنوات لها أرشيف وكم يومًا يغطي." +
            "\nRating: best first¦التقييم: الأفضل أولًا" +
            "\nRating: lowest first¦التقييم: الأضعف أولًا" +
            "\nYear: newest first¦السنة: الأحدث أولًا" +
            "\nYear: oldest first¦السنة: الأقدم أولًا" +
            "\nNo favorites yet. Hold OK on a channel and choose \"Add to favorites\".¦لا توجد مفضلة بعد. اضغط OK مطوّلًا على قناة واختر «إلى المفضلة»." +
            "\nThis list is still empty. In \"All channels\" or a category, hold OK on a channel and choose \"Add to …\".¦هذه القائمة فارغة بعد. في «جميع القنوات» أو في فئة، اضغط OK مطوّلًا على قناة واختر «إلى…»." +
            "\nChannel as favorite: hold OK on the channel > \"Add to favorites\". Category as favorite: hold OK on the category.¦قناة كمفضلة: اضغط OK مطوّلًا على القناة > «إلى المفضلة». فئة كمفضلة: اضغط OK مطوّلًا على الفئة." +
            "\nhold = favorite / lists¦الضغط المطوّل = مفضلة / قوائم" +
            "\nCreate: Live TV > \"New channel list\" or hold OK on a channel > \"New channel list …\". Hold OK on a channel: favorite, add to or remove from a list, move up/down within the list. Hold OK on a list: rename or delete. If your remote has a menu button, that works too. In the player, press Left to reach your lists; zapping stays within the list.¦الإنشاء: البث المباشر > «قائمة قنوات جديدة» أو اضغط OK مطوّلًا على قناة > «قائمة قنوات جديدة…». الضغط المطوّل على OK في قناة: مفضلة، إضافة إلى قائمة أو إزالة منها، تحريك لأعلى/لأسفل داخل القائمة. الضغط المطوّل على OK في قائمة: إعادة تسمية أو حذف. إذا كان جهاز التحكم لديك به زر قائمة، يمكنك استخدامه أيضًا. في المشغّل، انتقل باليسار إلى قوائمك؛ والتبديل يبقى داخل القائمة." +
            "\nSection¦القسم" +
            "\nSeason¦الموسم" +
            "\n1 season¦موسم واحد" +
            "\n{#0} seasons¦{#0} مواسم" +
            "\n1 episode¦حلقة واحدة" +
            "\n{#0} episodes¦{#0} حلقة" +
            "\nReset all settings¦إعادة تعيين جميع الإعدادات" +
            "\nCheck now¦التحقق الآن" +
            "\nResume last movie / series on start¦متابعة آخر فيلم / مسلسل عند البدء" +
            "\nIf you last watched a movie or series, it continues where you left off after start (after a finished episode, with the next one).¦إذا كنت تشاهد فيلمًا أو مسلسلًا آخر مرة، سيُستأنف بعد البدء من الموضع المحفوظ (وإذا انتهت الحلقة، تبدأ التالية)." +
            "\nCurrent design¦التصميم الحالي" +
            "\nHighlight a color to see it here.¦حدّد لونًا لرؤيته هنا." +
            "\nPreview only – OK applies the design.¦معاينة فقط — OK يطبّق التصميم." +
            "\nNew¦جديد" +
            "\nAutomatic genres, categories¦الأنواع التلقائية والفئات" +
            "\nManage, languages, update¦إدارة ولغات وتحديث" +
            "\nOpen content languages¦فتح لغات المحتوى" +
            "\nYou choose which languages are loaded under \"Playlists\" – this decides what is loaded from the playlist.¦تحدّد اللغات التي تُحمَّل من «قوائم التشغيل» — وهذا يقرر ما يُحمَّل من قائمة التشغيل." +
            "\nYour library is too large for automatic genres (over 60,000 movies and series). Your provider’s categories are used instead. Hide languages you don’t need under \"Playlists\" > \"Content languages\" – then it fits again.¦مكتبتك أكبر من أن تناسب الأنواع التلقائية (أكثر من 60,000 فيلم ومسلسل). ستُستخدم فئات مزوّدك. أخفِ اللغات غير الضرورية من «قوائم التشغيل» > «لغات المحتوى» — وسيعود كل شيء مناسبًا.";

    /**
     * The method takes no arguments and has no side effects. It returns the reference to the
     * constant held in the DictAr2 field, so repeated calls give the identical String instance.
     * Java strings are immutable, so a caller cannot change the table through the returned value.
     */
    public static final String getDictAr2() {
        // The method does not split or parse here. Each caller gets the raw newline-separated
        // text, including the leading newline and any duplicate keys, and must turn it into pairs
        // itself.
        return DictAr2;
    }
}
