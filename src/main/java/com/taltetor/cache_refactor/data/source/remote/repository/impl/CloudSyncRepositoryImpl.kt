/*
 * Manages the CloudSyncQueue stored on a Session and triggers the cloud event exchange. initialize
 * puts a new queue on the session, and start and stop act only on that queue, so they do nothing
 * while it is null. logEvent instead uses the queue from SessionAPI, and requestCloudEvents
 * records cached events before requesting new ones.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.Session
import com.taltetor.api.SessionAPI
import com.taltetor.api.cloudsync.CloudSyncEvent
import com.taltetor.api.cloudsync.CloudSyncQueue
import com.taltetor.api.cloudsync.PlaybackHandler
import com.taltetor.api.cloudsync.RecordHandler
import com.taltetor.cache_refactor.data.source.remote.repository.CloudSyncRepository
import com.taltetor.gui.controls.MessageUpdater
import com.taltetor.utility.AndroidHelper

class CloudSyncRepositoryImpl:
    CloudSyncRepository {
    override fun initialize(session: Session) {
        // Replaces any queue already on the session without stopping it.
        session.queue = CloudSyncQueue(session)
    }

    override fun start(session: Session) {
        // Does nothing when queue is null, and skips start when hasStarted reports true, so
        // repeated calls start it at most once.
        session.queue?.let {
            if (!it.hasStarted()) {
                it.start()
            }
        }
    }

    override fun stop(session: Session) {
        session.queue?.stop()
    }

    override fun logEvent(event: CloudSyncEvent) {
        // Uses the queue from SessionAPI.getQueue() rather than a passed session; if that returns
        // null the event is dropped.
        SessionAPI.getQueue()?.addEvent(event)
    }

    override suspend fun requestCloudEvents(
        session: Session,
        messageUpdater: MessageUpdater?
    ): Boolean {
        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext())

        // When offline nothing is recorded or requested and false is returned; when online, cached
        // events are recorded first, then PlaybackHandler's result is returned.
        if(TaltetorAPI.isInternetConnected()) {
            RecordHandler(session).recordCachedEvents()
            return PlaybackHandler(session, messageUpdater).requestCloudEvents()
        }

        return false
    }
}
