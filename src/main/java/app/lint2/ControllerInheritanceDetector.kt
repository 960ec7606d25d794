/*
 * Defines a lint issue, a warning in the correctness category, asking Conductor Controllers to
 * extend ViewBindingController by default. The issue is built once in the companion and exposed
 * read-only through issue.
 */
package app.lint2

import com.android.tools.lint.detector.api.Category
import com.android.tools.lint.detector.api.Detector
import com.android.tools.lint.detector.api.Implementation
import com.android.tools.lint.detector.api.Issue
import com.android.tools.lint.detector.api.Scope
import com.android.tools.lint.detector.api.Severity
import com.android.tools.lint.detector.api.SourceCodeScanner

class ControllerInheritanceDetector : Detector(), SourceCodeScanner {

  companion object {

    /**
     * The Implementation binds the issue to this detector class with JAVA_FILE_SCOPE, which lint
     * applies to both Java and Kotlin sources; the id string is what suppressions refer to.
     */
    private val ControllerInheritanceIssue = Issue.create(
      id = "ControllerInheritanceError",
      briefDescription = "Ensure correct Conductor Controller inheritance",
      explanation = """
                    All Conductor Controllers must inherit from the ViewBindingController by default, unless there's an explicit reason not to.
            """,
      category = Category.CORRECTNESS,
      severity = Severity.WARNING,
      implementation = Implementation(
        ControllerInheritanceDetector::class.java,
        Scope.JAVA_FILE_SCOPE
      )
    )

    val issue: Issue
      get() = ControllerInheritanceIssue
  }
}
