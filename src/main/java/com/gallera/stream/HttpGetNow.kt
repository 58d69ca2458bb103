package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** httpGet ohne Semaphore. */
internal suspend fun getNow(url: String): String? = withContext(Dispatchers.IO) { MetaRepo.httpGet(url) }
