/*
 * Binds one list and a selector byte into a zero-argument function object. Each invoke passes the
 * list to one of seven routines, chosen by the byte (0 to 5 directly, any other value to else),
 * and returns its result.
 */
package com.gallera.stream

class LiveTabKtExternalSyntheticLambda33(
    private val list: List<*>,
    private val classId: Byte
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (classId.toInt()) {
            0 -> `$r8$lambda$EG_nElW0tVFDF2mNuQUvGH2P0Nc`(list)
            1 -> `$r8$lambda$YG9rdYg4LWZhEEeuIPIHdJlFlYA`(list)
            2 -> `$r8$lambda$J7deOrAuUN43e7RxmfP0GZ2k6KY`(list)
            3 -> `$r8$lambda$lT6pfW7WEn4j4wtTSZpFmXYXpxU`(list)
            4 -> `$r8$lambda$bIPYKABL4g3gtiDJjG_nTWTXmsw`(list)
            5 -> `$r8$lambda$uAyzSYxrTfgoZvxogMt8HsJ45XQ`(list)
            else -> `$r8$lambda$a0VIbQrFahT22oQxqRf6Xd_UEAI`(list)
        }
}
