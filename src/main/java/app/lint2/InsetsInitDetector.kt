/*
 * Defines a correctness warning for Screen subclasses whose init block lacks a View.applyInsets()
 * call. Unlike the Controller detectors it implements Detector.UastScanner, and its issue is built
 * once in the companion and exposed through issue.
 */
package app.lint2

import com.android.tools.lint.detector.api.Category
import com.android.tools.lint.detector.api.Detector
import com.android.tools.lint.detector.api.Implementation
import com.android.tools.lint.detector.api.Issue
import com.android.tools.lint.detector.api.Scope
import com.android.tools.lint.detector.api.Severity

class InsetsInitDetector : Detector(), Detector.UastScanner {

  companion object {

    /**
     * Priority 8 sits just below lint's maximum of 10.
     */
    private val MissingInsetsIssue: Issue = Issue.create(
      id = "MissingInsetsInInit",
      briefDescription = "Screen subclass init block must call 'applyInsets'.",
      explanation = "Classes that extend from `Screen` must call `View.applyInsets()` within their `init` block to handle insets correctly.",
      category = Category.CORRECTNESS,
      priority = 8,
      severity = Severity.WARNING,
      implementation = Implementation(
        InsetsInitDetector::class.java,
        Scope.JAVA_FILE_SCOPE
      )
    )

    val issue: Issue
      get() = MissingInsetsIssue
  }
}
