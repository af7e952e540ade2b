package validation

/** One check of an input text. */
interface ValidationRule {
    fun validate(text: String?): ValidationResult
}
