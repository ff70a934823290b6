package app.lifecycle

import androidx.work.Constraints

/**
 * Schedules, cancels and runs pending work.
 */
interface SuspendingWorkScheduler {
    /**
     * Delay-активация
     */
    suspend fun scheduleDelayed(
        delay: Long,
        constraints: Constraints
    )

    /**
     * Отмена pending активации.
     */
    suspend fun cancel()

    /**
     * Принудительное выполнение.
     */
    suspend fun flush()
}
