/*
 * Builds the card form in code: five text fields, a default checkbox and a save button in one
 * vertical layout. On save it copies the typed values into the view model, then starts the base
 * class's binding steps.
 */
package com.briretia.payment.v1.bind.ui

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.briretia.payment.v1.R
import com.briretia.payment.v1.bind.ui.base.BaseAddPaymentMethodActivity
import com.briretia.thirdparty.data.CardData

/**
 * Adds a card: the card's number, name, expiry and CVV as typed, and whether it becomes the
 * default; saving runs the binding steps (submitActionForm).
 */
class V1BindCardActivity : BaseAddPaymentMethodActivity() {

    override val paymentMethodType: String = "USER_CARD"

    lateinit var cardNumber: EditText
    lateinit var nameOnCard: EditText
    lateinit var expMonth: EditText
    lateinit var expYear: EditText
    lateinit var cvv: EditText
    lateinit var setAsDefault: CheckBox
    lateinit var save: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Each field is added to the form as it is made, so the order of the calls below is the
        // order on screen.
        fun field(hint: Int, type: Int) = EditText(this).apply {
            setHint(hint)
            inputType = type
            form.addView(this)
        }
        cardNumber = field(R.string.bind_card_number, InputType.TYPE_CLASS_NUMBER)
        nameOnCard = field(R.string.bind_card_name, InputType.TYPE_CLASS_TEXT)
        expMonth = field(R.string.bind_card_exp_month, InputType.TYPE_CLASS_NUMBER)
        expYear = field(R.string.bind_card_exp_year, InputType.TYPE_CLASS_NUMBER)
        cvv = field(R.string.bind_card_cvv, InputType.TYPE_CLASS_NUMBER)
        setAsDefault = CheckBox(this).apply { setText(R.string.bind_card_set_default) }
        form.addView(setAsDefault)
        save = Button(this).apply { setText(R.string.bind_card_save) }
        form.addView(save)
        setContentView(form)
        save.setOnClickListener {
            // This must be set before submitActionForm, because the SDK steps read the card
            // through the view model's actionFormInteractive, which returns cardData.
            viewModel.cardData = CardData(
                cardNumber = cardNumber.text.toString(),
                nameOnCard = nameOnCard.text.toString(),
                cardExpMonth = expMonth.text.toString(),
                cardExpYear = expYear.text.toString(),
                cardCvv = cvv.text.toString(),
                setAsDefault = setAsDefault.isChecked
            )
            // This is set apart from cardData because the binding request and the success message
            // read asDefault, not the flag inside CardData.
            viewModel.asDefault = setAsDefault.isChecked
            submitActionForm()
        }
    }
}
