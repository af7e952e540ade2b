package com.briretia.paylater.moudle.kyc.task

import android.os.Bundle

/** What the tasks of one chain run share: the bundle the caller fills and the tasks add to. */
class TaskContext(val bundle: Bundle)
