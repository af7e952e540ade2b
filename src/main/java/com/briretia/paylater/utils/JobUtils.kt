package com.briretia.paylater.utils

import kotlinx.coroutines.Job

/** Cancels a running job (a countdown) so that it emits nothing more. */
fun cancelJob(job: Job) {
    job.cancel()
}
