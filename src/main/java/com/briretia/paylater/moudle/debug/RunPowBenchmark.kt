/*
 * Benchmarks computePow on the Default dispatcher, logging per-run nonce and time, per-level
 * totals and the slowest source through the caller's refs.
 */
package com.briretia.paylater.moudle.debug

import android.util.Log
import com.briretia.core.utils.computePow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The refs are overwritten during each level and reset to 0 and "" after it, so on return they
 * hold those reset values.
 */
suspend fun DebugActivity.runPowBenchmark(maxTimeCost: Ref.LongRef, maxTimeCostSource: Ref.ObjectRef<String>) =
    withContext(Dispatchers.Default) {
        // Six levels, each with 100 runs, so the whole call takes at least 30 minutes of delays.
        for (level in 15..20) {
            Log.d("Marlow", "===========================================================================")
            val timeStart = System.currentTimeMillis()
            for (i in 0..99) {
                val source = getStringRes(641)
                val nonceRef = Ref.LongRef()
                nonceRef.element = -1
                val timeStartSingle = System.currentTimeMillis()

                nonceRef.element = source.computePow(level)

                val timeEndSingle = System.currentTimeMillis()
                val timeSingle = timeEndSingle - timeStartSingle
                if (timeSingle > maxTimeCost.element) {
                    maxTimeCost.element = timeSingle
                    maxTimeCostSource.element = source
                }
                Log.d("Marlow", "PoW level:$level nonce: ${nonceRef.element} timeCost:$timeSingle Source: $source")
            }
            val timeEnd = System.currentTimeMillis()
            val timeCost = timeEnd - timeStart
            // 100 runs times 1000 ms over total ms gives runs per second, e.g. 2000 ms gives 50.0.
            Log.d("Marlow", "Total time cost: $timeCost Nps:${100000.0f / timeCost}")
            Log.d("Marlow", "Max time cost: ${maxTimeCost.element} Source: \"${maxTimeCostSource.element}\"")
            maxTimeCost.element = 0
            maxTimeCostSource.element = ""
            // Waits five minutes after every level, including the last.
            delay(5 * 60 * 1000)
        }
    }
