/*
 * Checks a new address in two stages. The local validator runs first; if it fails, its message
 * goes into the error line and nothing else happens. Next comes the server's pre-validation, whose
 * error message goes into the same line. Only a passing answer reaches bind. Bind goes through the
 * guarded call, so the server's code check can run, then refreshes the user info and closes the
 * screen.
 */
package com.briretia.paylater.moudle.email.edit

import androidx.lifecycle.lifecycleScope
import app.paylater.binding.ActivityEditEmailBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.core.validator.EmailValidator
import com.briretia.paylater.moudle.email.data.EmailRepo
import com.briretia.paylater.moudle.email.runGuardedEmailCall
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Takes the user's new e-mail address (opened by the e-mail check): an address that fails the
 * check or the server's pre-validation is refused; a valid one is bound once the code sent to it
 * is entered.
 */
class EmailEditActivity : EmailEditBaseActivity() {
    lateinit var emailRepo: EmailRepo
    lateinit var userRepo: UserRepo

    private val validator = EmailValidator()

    override fun getLayoutId(): Int = R.layout.activity_edit_email

    override fun initViewBinding(binding: ActivityEditEmailBinding) {
        binding.toolbar.setBackClickListener { finish() }
        binding.toolbar.setTitle(R.string.email_edit_title)
        binding.etEmailEditEmail.inputType = validator.getInputType()
        binding.etEmailEditEmail.filters = validator.getInputFilters()
        // Trimming keeps stray leading or trailing spaces from failing the validator or reaching
        // the server.
        binding.btnEmailEditSubmit.onClick { submit(binding.etEmailEditEmail.text.toString().trim()) }
    }

    private fun submit(email: String) {
        // isValidate takes no argument and reads the state this call leaves in the validator, so
        // the two calls must stay in this order.
        dataBinding.tvEmailEditError.text = validator.loseFocusValidRule(email)
        if (!validator.isValidate()) return
        lifecycleScope.launch {
            emailRepo.preValidateEmail(email).asResource()
                .onSuccess { bind(email) }
                .onError { _, _, message -> dataBinding.tvEmailEditError.text = message }
                .collect()
        }
    }

    private fun bind(email: String) {
        runGuardedEmailCall({ emailRepo.verifyUserEmail(email, "EMAIL_EDIT") }) {
            // collect suspends until the fetch completes, so finish runs only after the user info
            // has been refreshed.
            userRepo.fetchUserInfo().collect()
            finish()
        }
    }
}
