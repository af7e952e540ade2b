package validation

/** Runs its rules in the order added; the first Invalid answer is the result. */
class Validator {
    private val rules = mutableListOf<ValidationRule>()

    fun addRule(rule: ValidationRule) {
        rules.add(rule)
    }

    fun validate(text: String?): ValidationResult =
        rules.asSequence().map { it.validate(text) }.firstOrNull { it is ValidationResult.Invalid }
            ?: ValidationResult.Valid
}
