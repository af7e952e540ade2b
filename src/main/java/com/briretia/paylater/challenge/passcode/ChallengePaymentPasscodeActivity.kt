/*
 * Runs a payment passcode challenge as a dialog-styled screen: it shows the amount from the flow
 * engine's extras, takes the passcode, and hands entered codes to the view model as intents. The
 * view model replies in two ways. UI state drives the error text and the shake animation. One-off
 * events drive the keyboard, the loading indicator, popups, analytics and finishing the step.
 * Every exit goes through flowEngine: proceed on success, goBack on back or close, and handleError
 * after a block. All analytics calls share the eventIdKey/eventIdValue pair read from the extras.
 */
package com.briretia.paylater.challenge.passcode

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvi.base.collectState
import com.briretia.commonbiz.router.MessageType
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.dp
import com.briretia.core.utils.ResourceUtils.getString as formatStringRes
import com.briretia.core.utils.ResourceUtils.getString as getStringRes
import com.briretia.core.utils.gone
import com.briretia.core.utils.setThrottleClickListener as throttleClick
import com.briretia.core.utils.visible
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.utils.CurrencyUtils
import com.briretia.resources.R as ResourcesR
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import app.paylater.binding.ActivityChallengePasscodeBinding
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action
import timber.log.Timber
import unnamed.FlowEngineUtils

@Route(path = "/path/ChallengePasscodeActivity")
class ChallengePaymentPasscodeActivity :
    BaseChallengePasscodeActivity<ActivityChallengePasscodeBinding, PasscodeUiState, PasscodeIntent, PasscodeEvent,
        ChallengePaymentPasscodeViewModel>(), KeyboardUtils.OnSoftInputChangedListener {
    /**
     * Each extra is read lazily with an empty-string default, so a missing key gives "" and never
     * null, and flowEngine is first touched when the value is first used.
     */
    private val currency by lazy { flowEngine.extras.getString("currency", "") }
    private val price by lazy { flowEngine.extras.getString("price", "") }
    /**
     * Used as the map key in every Analytics call below; if the extra is absent, the key is the
     * empty string.
     */
    private val eventIdKey by lazy { flowEngine.extras.getString("event_id_key", "") }
    private val eventIdValue by lazy { flowEngine.extras.getString("event_id_value", "") }

    override val viewModel: ChallengePaymentPasscodeViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_challenge_passcode

    override fun onPreCreate(savedInstanceState: Bundle?): Boolean {
        // Light status-bar icons plus drawing under the status bar; combined with the transparent
        // colour below, the dialog's backdrop extends behind the status bar.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.let {
            it.systemUiVisibility = option
        }
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        initWindowStyle()
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        // The amount is only written on a fresh start and is skipped when restoring from saved
        // state. It is the currency symbol directly followed by the raw price string, with no
        // separator or formatting applied to the price.
        if (savedInstanceState == null) {
            dataBinding.tvAmount.text = CurrencyUtils.getCurrencySymbol(currency) + price
        }
        // Runs on every initData call, so a recreated activity tracks the display again.
        trackDialogDisplay()
    }

    override fun initViewBinding(binding: ActivityChallengePasscodeBinding) {
        // The activity is its own listener; the matching unregister happens in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, this)
        binding.tvForgetPasscode.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val confirmDialog = findViewById<View>(R.id.vc_dialog)
        val confirmDialogLayoutParams = confirmDialog.layoutParams
        // Widths are scaled from a 375-wide reference, multiplying before the integer division. On
        // a 1080 px screen the dialog gets 1080 * 300 / 375 = 864 px.
        confirmDialogLayoutParams.width = ScreenUtils.getScreenWidth() * 300 / 375
        confirmDialog.layoutParams = confirmDialogLayoutParams
        val passcodeLayoutParams = binding.passcode.layoutParams
        binding.passcode.apply {
            // Same scaling for the passcode view: 1080 * 266 / 375 = 766 px after integer
            // truncation.
            setWidth(ScreenUtils.getScreenWidth() * 266 / 375)
        }
        binding.passcode.layoutParams = passcodeLayoutParams
        binding.ivClose.throttleClick {
            onBackPressed()
        }
        binding.tvForgetPasscode.throttleClick {
            // The link click is tracked before the ForgotPasscode intent is sent; the blocking
            // popup's positive button repeats this same pair.
            invokeForgetPassword()
            viewModel.handleAction(PasscodeIntent.ForgotPasscode(null))
        }
        binding.passcode.apply {
            addTextChangedListener(PasscodeTextWatcher(binding, this@ChallengePaymentPasscodeActivity))
        }
        binding.tvTitle.setText(R.string.enter_your_secure_passcode)
    }

    override fun initView(binding: ActivityChallengePasscodeBinding) {}

    override fun observerUiState() {
        // Each collected state can show the error and trigger the shake independently, because the
        // two flags are checked separately. The error text is only hidden again by the text
        // watcher on the next input change.
        lifecycleScope.launch {
            collectState(viewModel, this@ChallengePaymentPasscodeActivity) { state ->
                if (state.isError) {
                    dataBinding.passcode.apply {
                        // error state of the passcode input
                        setState(2)
                    }
                    dataBinding.tvError.apply {
                        // A null message from the view model falls back to the generic
                        // incorrect-passcode string.
                        text = state.errorMessage ?: getStringRes(R.string.incorrect_passcode)
                        visible()
                    }
                }
                // The shake is keyed on shouldClose, not on isError.
                if (state.shouldClose) shakePasscodeView()
            }
        }
    }

    override fun handleEvent(event: PasscodeEvent) {
        when (event) {
            is PasscodeEvent.ShowKeyboard -> {
                if (event.show) {
                    KeyboardUtils.showSoftInput(dataBinding.passcode)
                } else {
                    KeyboardUtils.hideSoftInput(dataBinding.passcode)
                }
            }
            is PasscodeEvent.TrackEvent -> {
                Analytics.track(action = event.action, statusMessage = event.event)
            }
            is PasscodeEvent.Loading -> {
                if (event.show) LoadingUtils.showLoading() else LoadingUtils.hideLoading()
            }
            is PasscodeEvent.PasswordIncorrectBlock -> {
                // A non-cancellable popup whose positive button starts the forgot-passcode flow.
                // No negative action is set here, so the OK button adds no behaviour of its own.
                CommonPopup.Builder(this)
                    .setTitle(event.message ?: "")
                    .setPositiveText(getStringRes(ResourcesR.string.forget_passcode))
                    .setNegativeText(getStringRes(ResourcesR.string.ok_upper))
                    .setCancelable(false)
                    .setPositiveAction(
                        {
                            invokeForgetPassword()
                            dispatchIntent(PasscodeIntent.ForgotPasscode(null))
                        },
                    )
                    .show(this)
            }
            is PasscodeEvent.ShowToast -> {
                ToastUtils.showToast(event.message, event.duration)
            }
            // Matched without `is` because this event is an object with no payload.
            PasscodeEvent.UnableForgetPasscode -> {
                // The content string is formatted with the customer e-mail from the bridge config.
                CommonPopup.Builder(this)
                    .setTitle(getStringRes(R.string.unable_to_perform_this_action))
                    .setContent(
                        formatStringRes(
                            R.string.contact_customer_service_via_x,
                            BridgeManager.instance.config.getCustomerEmail(),
                        ),
                    )
                    .setPositiveText(getStringRes(R.string.payment_method_got_it))
                    .show(this)
            }
            is PasscodeEvent.Blocked -> {
                // Non-cancellable both by back and by outside touch, so the OK button is the only
                // way out. It reports the block message to the flow engine as an error.
                CommonPopup.Builder(this)
                    .setTitle(event.message ?: "")
                    .setPositiveText(getStringRes(R.string.ok))
                    .setTrackName("Error")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveAction({ flowEngine.handleError(message = event.message) })
                    .show(this)
            }
            is PasscodeEvent.Finished -> {
                // Successful verification advances the flow instead of finishing the activity
                // here.
                flowEngine.proceed(true)
            }
            is PasscodeEvent.IvsVerify -> {
                // Merges the event's params into eventParams held by the base class; nothing in
                // this class reads them.
                eventParams.putAll(event.params)
            }
        }
    }

    private fun shakePasscodeView() {
        // Keyframes of 12, -12, 5 and -5 dp with decreasing amplitude end at 0f, so the view
        // always comes to rest at its original position after 533 ms.
        val animator =
            ObjectAnimator.ofFloat(
                dataBinding.passcode,
                "translationX",
                12.dp.toFloat(),
                -12.dp.toFloat(),
                5.dp.toFloat(),
                -5.dp.toFloat(),
                0f,
            )
        animator.duration = 533
        animator.start()
    }

    override fun handleMessage(
        messageType: MessageType,
        observerState: Boolean,
        messageMap: Map<String, Any>,
    ) {
        when (messageType) {
            MessageType.MESSAGE_TYPE_IVS -> {
                // A missing or non-map "extra" yields null, and every get below then passes null
                // via the safe casts.
                val extra = messageMap["extra"] as? Map<*, *>
                if (observerState) {
                    Timber.d("navigator /path/passcodeActivity")
                    // Only a true observer state opens the passcode route. The source key "token"
                    // is forwarded as "stage_token", and the request code is 0.
                    ARouter.getInstance().build("/path/passcodeActivity")
                        .withString("password_type", extra?.get("password_type") as? String)
                        .withString("password_from", extra?.get("password_from") as? String)
                        .withString("stage_token", extra?.get("token") as? String)
                        .navigation(this, 0)
                } else {
                    Timber.d("Challenge failed")
                }
            }
            else -> {}
        }
    }

    private fun invokeForgetPassword() {
        // Tracks the forgot-passcode link with a fixed linkName alongside the event id pair.
        Analytics.track(
            Action.PasscodeLinkClick,
            params = mapOf(eventIdKey to eventIdValue, "linkName" to "forgetPassword"),
        )
    }

    private fun trackDialogDisplay() {
        Analytics.track(
            Action.InputPasscodeDialogDisplay,
            params = mapOf(eventIdKey to eventIdValue),
        )
    }

    private fun trackDialogCancel() {
        Analytics.track(
            Action.InputPasscodeDialogCancel,
            params = mapOf(eventIdKey to eventIdValue),
        )
    }

    private fun trackInputChange(value: String) {
        // Only the length is sent, never the typed value; "1234" is tracked as length "4".
        Analytics.track(Action.InputChange, params = mapOf(eventIdKey to eventIdValue, "field" to "passcode", "length" to "${value.length}"))
    }

    override fun onBackPressed() {
        // The close icon also lands here, so both routes hand the back decision to the flow
        // engine.
        flowEngine.goBack(false)
    }

    override fun onDestroy() {
        // Cancellation is tracked on every destroy, including after a successful proceed or a
        // recreation.
        super.onDestroy()
        trackDialogCancel()
        KeyboardUtils.hideSoftInput(dataBinding.passcode)
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        flowEngine.onNewIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Showing and hiding follow window focus, so the keyboard drops while another window such
        // as a popup holds focus.
        if (hasFocus) {
            KeyboardUtils.showSoftInput(dataBinding.passcode)
        } else {
            KeyboardUtils.hideSoftInput(dataBinding.passcode)
        }
    }

    override fun onSoftInputChanged(height: Int) {
        // Animates the spacer from its current height to the reported keyboard height. For
        // example, 0 to 800 px expands it when the keyboard opens, and a report of 0 collapses it.
        val valueAnimator = ValueAnimator.ofInt(dataBinding.keyboardSpace.height, height)
        valueAnimator.addUpdateListener { valueAnimator ->
            dataBinding.keyboardSpace.layoutParams.apply {
                this.height = valueAnimator.animatedValue as Int
                // Reassigning layoutParams triggers a new layout so the changed height takes
                // effect on each frame.
                dataBinding.keyboardSpace.layoutParams = this
            }
        }
        valueAnimator.duration = 150
        valueAnimator.start()
    }

    // Hides the error on each change and submits once the passcode is complete
    class PasscodeTextWatcher(private val binding: ActivityChallengePasscodeBinding, private val activity: ChallengePaymentPasscodeActivity) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            binding.tvError.gone()
            p0?.let {
                // Submission happens when the text's length equals the passcode view's length. For
                // a view length of 6, the sixth digit dispatches VerifyPassword with the flow
                // engine's challenge extra.
                if (binding.passcode.length == it.length) {
                    activity.dispatchIntent(PasscodeIntent.VerifyPassword(it.toString(), FlowEngineUtils.getChallengeExtra(activity.flowEngine)))
                }
                // Every change is tracked, including deletions, after any submission.
                activity.trackInputChange(it.toString())
            }
        }

        override fun afterTextChanged(p0: Editable?) {}
    }
}
