// Stands in for Play's in-app review (com.google.android.play:review, not on Maven Central): the
// token of one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
