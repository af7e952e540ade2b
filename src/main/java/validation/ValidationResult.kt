package validation

/** What a rule says of a text: valid, or invalid with the message to show. */
sealed class ValidationResult {
    object Valid : ValidationResult()

    data class Invalid(val message: String?) : ValidationResult()
}
