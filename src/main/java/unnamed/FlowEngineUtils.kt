package unnamed

import com.briretia.commonbiz.mvvm.base.FlowEngine

object FlowEngineUtils {
    /** The token of the challenge the screen was opened for ("" when none was given). */
    fun getChallengeExtra(flowEngine: FlowEngine): String = flowEngine.extras.getString("token", "")
}
