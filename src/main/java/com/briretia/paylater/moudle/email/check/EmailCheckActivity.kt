package com.briretia.paylater.moudle.email.check

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import app.paylater.binding.ActivityCheckEmailBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.core.utils.setVisible
import com.briretia.core.validator.EmailValidator
import com.briretia.paylater.moudle.email.data.EmailRepo
import com.briretia.paylater.moudle.email.edit.EmailEditActivity
import com.briretia.paylater.moudle.email.runGuardedEmailCall
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The e-mail check that the EMAIL_VERIFY and EMAIL_EDIT links open (extra "From"). "Verify"
 * verifies the address in the user's info with a code sent to it; "Edit" asks for the current
 * address (a wrong one is refused) and leads to the edit screen, as does proving a forgotten one
 * is the user's with the security check the server asks for.
 */
@Route(path = "/path/ivs/CheckEmailActivity")
class EmailCheckActivity : EmailCheckBaseActivity() {
    lateinit var emailRepo: EmailRepo
    lateinit var userRepo: UserRepo

    private val editing by lazy { intent.getStringExtra("From") == "Edit" }
    private val validator = EmailValidator()

    override fun getLayoutId(): Int = R.layout.activity_check_email

    override fun initViewBinding(binding: ActivityCheckEmailBinding) {
        binding.toolbar.setBackClickListener { finish() }
        binding.toolbar.setTitle(if (editing) R.string.email_edit_title else R.string.email_check_verify_title)
        val email = userRepo.getUserInfo()?.personalInfo?.email.orEmpty()
        binding.tvEmailCheckEmail.text = email
        binding.tvEmailCheckEmail.setVisible(!editing)
        binding.etEmailCheckEmail.setVisible(editing)
        binding.etEmailCheckEmail.inputType = validator.getInputType()
        binding.etEmailCheckEmail.filters = validator.getInputFilters()
        binding.tvEmailCheckForget.setVisible(editing)
        if (!editing) binding.btnEmailCheckNext.setText(R.string.email_send_code)
        binding.btnEmailCheckNext.onClick {
            if (editing) checkCurrentEmail(binding.etEmailCheckEmail.text.toString().trim()) else verifyEmail(email)
        }
        binding.tvEmailCheckForget.onClick {
            runGuardedEmailCall({ emailRepo.requestForgetEmail() }) { openEdit() }
        }
    }

    /** Sends a code to the user's address; once it is entered the address is verified. */
    private fun verifyEmail(email: String) {
        runGuardedEmailCall({ emailRepo.verifyUserEmail(email, "EMAIL_VERIFY") }) {
            userRepo.fetchUserInfo().collect()
            finish()
        }
    }

    private fun checkCurrentEmail(email: String) {
        dataBinding.tvEmailCheckError.text = validator.loseFocusValidRule(email)
        if (!validator.isValidate()) return
        lifecycleScope.launch {
            emailRepo.verifyCurrentEmail(email).asResource()
                .onSuccess {
                    if (it?.result == true) openEdit() else dataBinding.tvEmailCheckError.setText(R.string.email_check_mismatch)
                }
                .onError { _, _, message -> ToastUtils.showToast(message, ToastType.FAIL) }
                .collect()
        }
    }

    private fun openEdit() {
        startActivity(Intent(this, EmailEditActivity::class.java))
        finish()
    }
}
