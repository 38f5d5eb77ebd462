/*
 * Contract for syncing a session with the cloud; in CloudSyncRepositoryImpl, start and stop do
 * nothing until initialize has created the session's queue.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import com.taltetor.api.Session
import com.taltetor.api.cloudsync.CloudSyncEvent
import com.taltetor.gui.controls.MessageUpdater

interface CloudSyncRepository {
    fun initialize(session: Session)
    fun start(session: Session)
    fun stop(session: Session)
    suspend fun requestCloudEvents(session: Session, messageUpdater: MessageUpdater?): Boolean
    fun logEvent(event: CloudSyncEvent)
}
