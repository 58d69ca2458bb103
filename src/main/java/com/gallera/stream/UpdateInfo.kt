package com.gallera.stream

/** Description of an available app update. */
data class UpdateInfo(
    val code: Long,
    val name: String,
    val apkUrl: String,
    val notes: String,
    val sha256: String = "",
    val minSupportedCode: Long = 0L,
    val mandatory: Boolean = false,
)
