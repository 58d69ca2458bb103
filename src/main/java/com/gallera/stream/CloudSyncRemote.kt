/*
 * Declares the suspending list, pull and push calls a sync backend provides.
 */
package com.gallera.stream

interface CloudSyncRemote {

    suspend fun list(): CloudSyncLogic.ListResult

    suspend fun pull(profile: String, etag: String?): CloudSyncLogic.Pull

    suspend fun push(profile: String, document: String, ifMatch: String?): CloudSyncLogic.Push
}
