/*
 * Runs a phone-number login screen. It draws edge to edge under a transparent status bar, checks
 * and filters the typed number, and sends text changes and contract-checkbox changes to the view
 * model as intents. The view model's state turns the submit button and the change-number link on
 * or off. Its StartLoginTask event makes the activity clear the session, then build and run a
 * login task from the typed number and the intent extras. A submit click must pass the number
 * check and then contract confirmation. Only after that are the checked contract ids stored and
 * StartLogin sent.
 */
package com.briretia.paylater.moudle.login_new

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import callback.ContractFormCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvi.base.BaseMviActivity
import com.briretia.commonbiz.mvi.base.collectStateIn
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.deeplink.LinkType
import com.briretia.core.utils.dp
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.core.utils.visible as show
import com.briretia.core.utils.setVisible as showIf
import com.briretia.paylater.challenge.task.LoginTaskFactory
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.contract.ContractHandler
import com.briretia.paylater.moudle.contract.module.ContractModule
import com.briretia.paylater.widget.AdaptiveTextViewGroup
import app.paylater.binding.ContractFormBindingBase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import monitor.LoginMonitor
import proto.ActionOuterClass.Action
import proto.Page
import storage.MmkvManager
import timber.log.Timber
import validation.ValidationRule
import validation.ValidationResult

/**
 * This annotation registers the screen under a router path, so other screens can open it by that
 * path.
 */
@Route(path = "/path/login")
class LoginNewActivity : BaseMviActivity<ContractFormBindingBase, LoginEvent, LoginNewViewModel, LoginUiState>() {
    companion object {
        val defaultValue = Color.TRANSPARENT
    }

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var loginTaskFactory: LoginTaskFactory

    /**
     * Copied from the launching intent in onCreate and written back into each new intent in
     * onNewIntent.
     */
    private var entrySourcePageName: String? = null

    override fun getLayoutId() = R.layout.activity_login

    private val viewModel: LoginNewViewModel by viewModels()

    override fun getLoginViewModel(): LoginNewViewModel {
        return viewModel
    }

    /**
     * Activity-scoped view model, handed to the contract widget through bind in initView.
     */
    private val contractModule: ContractModule by viewModels()

    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        // Light status-bar icons together with the layout-fullscreen flag let content draw behind
        // the transparent status bar. The frame container's top margin, set in initView, then
        // moves the visible content below it.
        val flags =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = flags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initView(binding: ContractFormBindingBase) {
        // The frame container's top margin follows the system-bar top inset, so content starts
        // below the status bar. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(dataBinding.frameContainer) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            v.layoutParams = params
            windowInsets
        }

        dataBinding.firstImage.onClick {
            finish()
        }

        dataBinding.titleText.text = BridgeManager.instance.config.getLoginTitle()

        // The validator reports errors only for complete numbers. The listener shows or hides the
        // hint text to match.
        dataBinding.hintEditTextLayout.apply {
            applyRule(PhoneNumberValidator())
            setOnValidationChangeListener { isValid, errorMessage ->
                showErrorHint(isValid, errorMessage)
            }
        }

        // When the keyboard is open, its bottom inset becomes the scroll view's bottom padding,
        // and the view scrolls to the end. When it closes, the padding goes back to zero and
        // groupLayout is shown again in place of valueText. This undoes any swap that
        // updateScrollPosition made.
        ViewCompat.setOnApplyWindowInsetsListener(dataBinding.scrollView) { v, windowInsets ->
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomInset = imeInsets.bottom

            if (bottomInset > 0) {
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)
                scrollToBottom()
            } else {
                dataBinding.groupLayout.visibility = View.VISIBLE
                dataBinding.valueText.visibility = View.INVISIBLE
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
            }
            windowInsets
        }

        dataBinding.hintEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // do nothing
                }

                // Each edit sends the full text to the view model and shows the clear icon only
                // while text is present. Analytics records only the length, not the number itself.
                override fun afterTextChanged(s: Editable?) {
                    getLoginViewModel().intent(LoginIntent.PhoneNumberChanged(s?.toString() ?: ""))
                    dataBinding.secondImage.showIf((s?.length ?: 0) > 0)
                    Analytics.track(
                        Action.InputChange,
                        eventPage(),
                        params = mapOf(
                            "field" to "phoneNumber",
                            "length" to (s?.toString() ?: "").length.toString()
                        )
                    )
                }
            }
        )

        // Input filters from the phone rule replace any filters already on the edit text. When the
        // rule returns null, the existing filters stay as they are.
        BridgeManager.instance.phoneNumberRule.getInputFilters()?.let {
            dataBinding.hintEditTextLayout.getEditText()?.filters = it
        }

        dataBinding.hintEditText.addOnFocusChangeListener { v, hasFocus ->
            onPhoneFocusChanged(v, hasFocus)
        }

        dataBinding.containerLayout.setOnClickListener {
            hideKeyboard(it)
        }
        // Clearing the text fires afterTextChanged with an empty string. That hides this icon
        // again and sends the empty number to the view model.
        dataBinding.secondImage.onClick {
            clearPhoneInput(binding, it)
        }

        dataBinding.submitButton.onClick {
            onNextClick(it)
        }

        // The widget is reset before it is bound. After that, each checkbox toggle becomes a
        // ContractCheckChanged intent.
        dataBinding.configurationWidget.reset()
        dataBinding.configurationWidget.bind(
            contractModule,
            object : ContractFormCallback() {
                override fun onCheckedChange(state: Boolean) {
                    getLoginViewModel().intent(LoginIntent.ContractCheckChanged(state))
                }
            }
        )

        binding.adaptiveTextGroup.onClick {
            onChangePhoneNumberClick(it)
        }
    }

    private fun clearPhoneInput(
        x: ContractFormBindingBase,
        it: ImageView
    ) {
        x.hintEditText.setText("")
    }

    private fun hideKeyboard(it: View) {
        WindowCompat.getInsetsController(window, dataBinding.hintEditText).hide(WindowInsetsCompat.Type.ime())
    }

    /**
     * Computed on first use by converting 64 dp to pixels at the screen density. For example, at
     * density 2.625 it is 168 px.
     */
    private val scrollThreshold: Int by lazy {
        getSpacingPx()
    }

    private fun getSpacingPx() = 64.dp

    /**
     * maxScrollY is the child's height minus the padded viewport, floored at 0. Example: a 1800 px
     * child in a 2000 px view with 400 px of keyboard padding gives 1800 - 1600 = 200. The view
     * scrolls there, and because 200 exceeds a 168 px threshold, groupLayout is hidden and
     * valueText shown. INVISIBLE keeps groupLayout's space in the layout.
     */
    private fun updateScrollPosition(scrollView: NestedScrollView) {
        val childHeight = scrollView.getChildAt(0).height
        val scrollViewHeight = scrollView.height - scrollView.paddingBottom - scrollView.paddingTop
        val maxScrollY = (childHeight - scrollViewHeight).coerceAtLeast(0)

        Timber.d("Child height: $childHeight, ScrollView height: $scrollViewHeight, Max scroll: $maxScrollY")
        if (maxScrollY > 0) {
            scrollView.smoothScrollTo(0, maxScrollY)
            // Content overflows by more than the threshold: swap groupLayout for valueText
            if (maxScrollY > scrollThreshold) {
                dataBinding.groupLayout.visibility = View.INVISIBLE
                dataBinding.valueText.visibility = View.VISIBLE
            }
        }
    }

    private fun scrollToBottom() {
        val scrollView = dataBinding.scrollView

        // Posted so the measurement runs after the layout pass that applies the new bottom
        // padding. Measured right away, the heights would not yet include that padding.
        scrollView.post {
            updateScrollPosition(scrollView)
        }
    }

    /**
     * Only StartLoginTask is handled. The number is read from the field with one leading zero
     * removed, so 0812345 becomes 812345 and 00812 becomes 0812. An empty result starts nothing.
     */
    override fun renderState(event: LoginEvent) {
        when (event) {
            is LoginEvent.StartLoginTask -> {
                val phoneNumber = dataBinding.hintEditText.text.toString().removePrefix("0")
                if (phoneNumber.isNotEmpty()) {
                    // The old session is cleared first. The task is then built from the deep link
                    // and entry page in the current intent, the channel and checkbox data from the
                    // event, and the contract ids stored by collectCheckedContracts. It runs
                    // against this activity.
                    loginManager.clearSession()
                    loginTaskFactory.create(
                        phoneNumber,
                        deepLink = intent?.getStringExtra("deepLink"),
                        entrySourcePageName = intent?.getStringExtra("EntrySourcePageName"),
                        channelType = event.channelType,
                        checkBoxId = event.checkBoxId,
                        checkBoxStatus = event.checkBoxStatus,
                        extraParams = mapOf("checkedContractDisplayIds" to ContractHandler.getCheckContracts())
                    ).execute(this)
                    val originStatues = dataBinding.configurationWidget.getCheckedStatues()
                    val lastLoginSettings = originStatues.toMap()
                    val needUpdateStatus =
                        (dataBinding.configurationWidget.getCheckedStatues() as Map<String, Boolean>)
                            .filterNot { (key, value) ->
                                lastLoginSettings.containsKey(key) && lastLoginSettings[key] == value
                            }
                    // Each entry in needUpdateStatus sends one CheckboxClick event with the
                    // checkbox id and checked or unchecked.
                    needUpdateStatus.forEach { (id, checked) ->
                        Analytics.track(
                            Action.CheckboxClick,
                            params = mapOf(
                                "checkboxStatus" to if (checked) "checked" else "unchecked",
                                "checkboxId" to id
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are cached in fields so onNewIntent can carry them forward.
        deepLink = intent.getStringExtra("deepLink")
        entrySourcePageName = intent.getStringExtra("EntrySourcePageName")

        // The config read only feeds a debug analytics event. Any Throwable from it, including one
        // from storage access, is swallowed, so screen creation continues.
        try {
            val configs = MmkvManager.getInstance().getMmkv("global_config")
            Analytics.track(
                Action.ATOME_APP_DEBUG,
                params = mapOf(
                    "styleFullScreenWebviewDisplay" to
                        configs.getString("STYLE_WEBVIEW_DISPLAY", null).toString()
                )
            )
        } catch (ignored: Throwable) {
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Before the new intent replaces the activity's intent, its deepLink and entry-page extras
        // are overwritten with the values from the first launch. Later reads in renderState
        // therefore see those first values.
        intent.putExtra("deepLink", deepLink)
        intent.putExtra("EntrySourcePageName", entrySourcePageName)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Each resume refills the field with the last stored number, if the view model has one.
        // Setting the text also fires afterTextChanged. The cursor then moves to the end and the
        // field takes focus.
        getLoginViewModel().getLastPhoneNumber()?.let {
            dataBinding.hintEditText.setText(it)
        }
        dataBinding.hintEditText.text?.let {
            dataBinding.hintEditText.setSelection(it.length)
        }
        dataBinding.hintEditText.requestFocus()
    }

    /**
     * Each collector reacts to one state property. loginButtonEnable drives the submit button, and
     * displayChangePhoneNumber shows the change-number group or removes it with GONE.
     */
    override fun observerUiState() {
        getLoginViewModel().collectStateIn(
            this,
            LoginUiState::loginButtonEnable,
            consumer = { isEnabled ->
                dataBinding.submitButton.isEnabled = isEnabled
            }
        )

        getLoginViewModel().collectStateIn(
            this,
            LoginUiState::displayChangePhoneNumber,
            consumer = { display ->
                dataBinding.adaptiveTextGroup.visibility = if (display) View.VISIBLE else View.GONE
            }
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // do nothing
    }

    /**
     * The number is checked here with one leading zero removed, the same way renderState reads it.
     * An invalid number returns without tracking anything. A valid click marks the monitor, tracks
     * NextClick and moves on to contract confirmation.
     */
    private fun onNextClick(it: Button) {
        val phoneNumber =
            dataBinding.hintEditText.text?.removePrefix("0")?.toString() ?: ""
        if (!BridgeManager.instance.phoneNumberRule.isValid(phoneNumber)) {
            return
        }

        LoginMonitor.markNextClick()
        Analytics.track(Action.NextClick)
        checkContracts()
    }

    private fun checkContracts() {
        // The trailing lambda leads to collectCheckedContracts. That is the only path in this
        // activity that sends StartLogin.
        ContractHandler.confirmContracts(
            this,
            this.dataBinding.configurationWidget.getContractData(),
            contractView = this.dataBinding.configurationWidget
        ) {
            collectCheckedContracts()
        }
    }

    private fun collectCheckedContracts() {
        // Only checked entries whose keys are all digits are kept, then parsed to Int. For
        // example, {"12": true, "abc": true, "7": false} gives [12]. The list is stored so
        // renderState can pass it as checkedContractDisplayIds.
        val contracts = this.dataBinding.configurationWidget.getCheckedStatues().filter {
            TextUtils.isDigitsOnly(it.key) && it.value
        }.map {
            it.key.toInt()
        }.toMutableList()
        ContractHandler.setCheckContracts(contracts)
        Analytics.track(
            Action.ATOME_APP_DEBUG,
            params = mapOf("rd_action" to "start_login_task")
        )

        sendIntent(LoginIntent.StartLogin)
    }

    /**
     * A message is shown only when the result is invalid and carries text. In every other case the
     * hint is cleared and hidden.
     */
    private fun showErrorHint(isValid: Boolean, errorMessage: String?) {
        if (!isValid && errorMessage != null) {
            dataBinding.hintText.show()
            dataBinding.hintText.text = errorMessage
        } else {
            dataBinding.hintText.text = null
            dataBinding.hintText.hide()
        }
    }

    private var deepLink: String? = null
    private fun onChangePhoneNumberClick(it: AdaptiveTextViewGroup) {
        // Session clearing and the change-number deep link run in a coroutine tied to the
        // activity's lifecycle, with login not required. The click is tracked right away, without
        // waiting for them.
        lifecycleScope.launch(Dispatchers.Default) {
            loginManager.clearSession()
            deepLinkHandler.handleLinkType(
                LinkType.CHANGE_PHONE_NUMBER,
                mapOf("scenario" to "BEFORE_LOGIN"),
                isNeedLogin = false
            )
        }
        Analytics.track(Action.ChangePhoneNumberClick)
    }

    override fun eventPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.Login)
    }

    private fun onPhoneFocusChanged(v: View, hasFocus: Boolean) {
        // Focus and blur events are tracked only once the lifecycle is at STARTED or later. Focus
        // changes before that send nothing.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            Analytics.track(
                if (hasFocus) Action.InputFocus else Action.InputBlur,
                eventPage(),
                params = mapOf("field" to "phoneNumber")
            )
        }
    }

    /**
     * Blank text is valid, and so is any incomplete number, so no error appears while the user is
     * still typing. Only a complete number that fails isValid gives Invalid with the rule's
     * message. For example, a partial number passes, but the same digits once complete and
     * rejected by the rule show the error.
     */
    class PhoneNumberValidator : ValidationRule {
        override fun validate(text: String?): ValidationResult {
            return if (text.isNullOrBlank()) {
                ValidationResult.Valid
            } else {
                if (BridgeManager.instance.phoneNumberRule.isValid(text) &&
                    BridgeManager.instance.phoneNumberRule.isComplete(text)
                ) {
                    ValidationResult.Valid
                } else if (BridgeManager.instance.phoneNumberRule.isComplete(text)) {
                    ValidationResult.Invalid(BridgeManager.instance.phoneNumberRule.getErrorMessage(text))
                } else {
                    ValidationResult.Valid
                }
            }
        }
    }
}
