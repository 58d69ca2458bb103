/*
 * Boolean callback that passes a fixed string and index with the argument to one of four handlers.
 * Selectors 0 to 2 choose their own handler and any other value the last, while a null or
 * non-Boolean argument throws at the cast.
 */
package com.gallera.stream

class SettingsHubLambda220(
    private val s: String,
    private val index: Int,
    private val classId: Byte,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?): Unit = when (classId.toInt()) {
        0 -> lambda_enk5EqsEsw8ZNxcr1YnJ8WFyVW8(s, index, arg as Boolean)
        1 -> lambda_gev5MmxeIonz19iq8gw8Aj_6bso(s, index, arg as Boolean)
        2 -> lambda_FvUMv2LQ7w6ZytPhUsgoE9NXEiQ(s, index, arg as Boolean)
        else -> lambda_6WXGbCqpZqllv4fmmIAfKV_w6tY(s, index, arg as Boolean)
    }
}
