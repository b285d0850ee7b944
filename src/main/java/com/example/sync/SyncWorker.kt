/*
 * Runs cloud sync as WorkManager background work. Each run opens the database, wraps its DAO in a
 * repository, builds a sync engine and calls runSyncIfPossible. The companion object can register
 * one named periodic job that needs a network connection, cancel that job by the same name, or
 * queue a single run.
 */
package com.example.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.example.data.local.DasherDatabase
import com.example.data.repository.DasherRepository
import com.example.data.sync.SyncEngine
import java.util.concurrent.TimeUnit

/** Periodic (WorkManager) cloud sync. */
class SyncWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Everything is built anew on each run, so nothing is kept in the worker between runs.
     */
    override suspend fun doWork(): Result {
        val db = DasherDatabase.getDatabase(applicationContext)
        val repository = DasherRepository(db.dasherDao())
        val engine = SyncEngine.create(applicationContext, repository)
        // Both outcomes become Result.success(), so WorkManager never backs off or retries a
        // failed sync. A one-off run from runOnce simply ends, and the periodic job waits for its
        // next interval.
        return engine.runSyncIfPossible().fold(
            onSuccess = { Result.success() },
            onFailure = {
                // Failure is non-fatal (data still persists locally); let the next scheduled run retry.
                Result.success()
            },
        )
    }

    companion object {
        /**
         * schedule and cancel must both use this name to refer to the same unique job.
         */
        const val UNIQUE_WORK_NAME = "dasher_companion_cloud_sync"

        /** Idempotently (re)schedule periodic sync every ~6 hours when network is available. */
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = PeriodicWorkRequestBuilder<SyncWorker>(6, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            // With KEEP, a second call while the job is still queued leaves the existing request
            // in place. Changes to the interval or constraints therefore take effect only after
            // cancel.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                UNIQUE_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request,
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
        }

        /** Run one sync at the next opportunity when network is available. */
        fun runOnce(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setConstraints(constraints)
                .build()
            // A plain enqueue, not unique work, so repeated calls queue separate runs that may
            // overlap the periodic job.
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
