/*
 * Holds English UI strings with their Arabic translations as one text block. The block starts with
 * a newline and has one pair per line, with the English text and its translation separated by "¦".
 * The getter returns the whole block unparsed.
 */
package com.gallera.stream;

public final class DictAr6Kt {
    /**
     * Entries contain commas, dashes, question marks and periods but no "¦" or newline, so
     * splitting first on newline and then on "¦" gives clean pairs. The leading newline yields an
     * empty first line.
     */
    private static final String DictAr6 = "\nMove to bottom¦نقل إلى النهاية\nMove with Up/Down¦نقل بالأعلى/الأسفل\nThe picture already has the shape of the TV¦الصورة بصيغة التلفاز نفسها\nUnencrypted connection?¦اتصال غير مشفّر؟\nThis server's certificate does not match its address. The connection can continue without encryption. Login data and content can then be read on the network.¦شهادة هذا الخادم لا تطابق عنوانه. يمكن متابعة الاتصال بدون تشفير. عندها قد تُقرأ بيانات الدخول والمحتوى على الشبكة.\nConnect without encryption¦الاتصال بدون تشفير\nIdentifier: VLC¦المعرّف: VLC\nIdentifier: Wicked Vortex¦المعرّف: Wicked Vortex\nKeep the screen awake while browsing¦إبقاء الشاشة مضاءة أثناء التصفح\nOn: the TV does not go into the screensaver or sleep while the app is open. Off: only during playback.¦تشغيل: لن يدخل التلفاز في شاشة التوقف أو وضع السكون طالما التطبيق مفتوح. إيقاف: فقط أثناء التشغيل.\nEnter current PIN¦أدخل الرمز الحالي\nTo change it, enter the current PIN.¦لتغييره، أدخل رمز PIN الحالي.\nNew episodes¦حلقات جديدة\nTechnical info on the detail page¦معلومات تقنية في صفحة التفاصيل\nReads the start of the file when you open a title and shows resolution, HDR, audio tracks and subtitles. This briefly uses a connection to the provider – switch it off for accounts with only one connection if something else is playing at the same time.¦يقرأ بداية الملف عند فتح عنوان ويعرض الدقة وHDR ومسارات الصوت والترجمات. يشغل ذلك اتصالًا بالمزوّد لفترة قصيرة – أوقفه في الحسابات ذات الاتصال الواحد إذا كان شيء آخر قيد التشغيل في الوقت نفسه.\nEvery few hours¦كل بضع ساعات";

    /**
     * No splitting or lookup happens here, so each reader must parse the pairs itself.
     */
    public static final String getDictAr6() {
        return DictAr6;
    }
}
