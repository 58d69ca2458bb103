/*
 * Turns two MutableState objects plus a selector byte into a zero-argument function object. Each
 * invoke call picks one of twenty-nine routines by that byte, passes both states in a fixed order
 * and returns the routine's result as is. The fields never change, so an instance always runs the
 * same routine.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

/**
 * state is always the first argument and state2 the second. Since both have the same type,
 * swapping them at construction still compiles but gives each routine the other state.
 */
class LiveTabKtExternalSyntheticLambda18(
    private val state: MutableState<*>,
    private val state2: MutableState<*>,
    private val classId: Byte
) : Function0<Any?> {
    /**
     * Nothing is cached between calls, so two calls re-run the chosen routine against whatever the
     * two states hold at each moment.
     */
    override fun invoke(): Any? =
        when (this.classId.toInt()) {
            0 -> `$r8$lambda$yZmYEysf6m4bXM5wiXK28Z52AHg`(this.state, this.state2)
            1 -> `$r8$lambda$OO_UIeHECh2LjR_J7F5M1jwfT6E`(this.state, this.state2)
            2 -> `$r8$lambda$ZWbeRO04654uB0hXCzMxKMhgZME`(this.state, this.state2)
            3 -> `$r8$lambda$XwIGR1aWgwyY_xdDk3l42YkEWTU`(this.state, this.state2)
            4 -> `$r8$lambda$GJSf__NCHNtDzu1bdqwrSWmnLjk`(this.state, this.state2)
            5 -> `$r8$lambda$IbU51naX4Dz8Lex_ZSBtPSq9TDI`(this.state, this.state2)
            6 -> `$r8$lambda$aTCpFW07hYkkeuYAeEZuhZxpAwI`(this.state, this.state2)
            7 -> `$r8$lambda$51lyXZqOGuEZKmu_1mlnSRqkZEs`(this.state, this.state2)
            8 -> `$r8$lambda$11eZJkIF316R2rZAGrnzx6XTq5Y`(this.state, this.state2)
            9 -> `$r8$lambda$zWBKRlTfuEE4jn90wsyFSCMbUlU`(this.state, this.state2)
            10 -> `$r8$lambda$NxaWrSGOACnAnzCmLHnLup4cywc`(this.state, this.state2)
            11 -> `$r8$lambda$SxFT5EERqJrgVkypICL5L7NqkLM`(this.state, this.state2)
            12 -> `$r8$lambda$Luu5sOYBa5aVdet7go0egC9_EB4`(this.state, this.state2)
            13 -> `$r8$lambda$ZyYwwkhWN81qIa6K4wU__uB2UxY`(this.state, this.state2)
            14 -> `$r8$lambda$6Z2IcKDGzoWMU7SQ6WdWxawBuCM`(this.state, this.state2)
            15 -> `$r8$lambda$LFIjln8rFnmDuzmBnoTtpYqhdNI`(this.state, this.state2)
            16 -> `$r8$lambda$ZxepKe_nRhzFh4ZdejE0N4a2ZzM`(this.state, this.state2)
            17 -> `$r8$lambda$biUcGwQz0lsNPFXYjEZIDANAct4`(this.state, this.state2)
            18 -> `$r8$lambda$Z3d7jojDkh4VV6ZllDNYQLczfBY`(this.state, this.state2)
            19 -> `$r8$lambda$e6CeiLnrsjP_azBFwfdD_iZ4HM4`(this.state, this.state2)
            20 -> `$r8$lambda$VU6IBtJWD68Suuxwo7bU6gAi3sQ`(this.state, this.state2)
            21 -> `$r8$lambda$_AEmmA6it9Sz5dqjeW8rxagHYSo`(this.state, this.state2)
            22 -> `$r8$lambda$83X1Kx7_nxFNqoY7_84tnUrVml0`(this.state, this.state2)
            23 -> `$r8$lambda$mmqtumc93ebXKEIC9GdBi1_zQX4`(this.state, this.state2)
            24 -> `$r8$lambda$_eNKSDYZks3Jv8_n4dDJtN2JH2I`(this.state, this.state2)
            25 -> `$r8$lambda$90X37O33AjS0Da8hW6L8H4LwRx0`(this.state, this.state2)
            26 -> `$r8$lambda$xqmQ7HrMdceLbqDG0BCbCHdCyUc`(this.state, this.state2)
            27 -> `$r8$lambda$ol3jWXNg6XK_UjraKJrCPkSGrL4`(this.state, this.state2)
            else -> `$r8$lambda$a0ha9EFvxNWnwRItdeyz1_bqP_E`(this.state, this.state2)
        }
}
