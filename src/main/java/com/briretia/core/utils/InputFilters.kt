package com.briretia.core.utils

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/** A whole e-mail address: local part, "@", then a domain with a dot-separated suffix. */
val EmailPattern: Pattern = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

/** Drops typed characters that cannot stand in an e-mail address. */
class EmailCharInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() && it.code < 128 || it in "._%+-@" }
        return if (kept.length == end - start) null else kept
    }
}

/** Caps the input at the 100 characters an e-mail field accepts. */
class LengthInputFilter : InputFilter.LengthFilter(100)

/** Keeps the characters a person's name is written with: letters, spaces and . ' - / @ */
class NameInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetter() || it == ' ' || it in ".'-/@" }
        return if (kept.length == end - start) null else kept
    }
}
