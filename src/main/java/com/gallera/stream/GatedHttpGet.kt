package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/** httpGet mit Semaphore-Throttle ueber MetaRepo.gate. */
internal suspend fun get(url: String) = withContext<String?>(Dispatchers.IO) { MetaRepo.gate.withPermit { MetaRepo.httpGet(url) } }
