package otp

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Length of the SMS code the server sends. */
private const val OTP_LENGTH = 6

/**
 * Hands the code to onCompleted each time the field holds a whole code (six digits), typed or
 * filled in from the SMS.
 */
fun TextView.bindAuthOtpText(onCompleted: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val code = s?.toString() ?: return
            if (code.length == OTP_LENGTH && code.all { it.isDigit() }) {
                onCompleted(code)
            }
        }
    })
}
