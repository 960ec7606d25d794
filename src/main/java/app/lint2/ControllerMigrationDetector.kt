/*
 * Defines an informational lint issue in the productivity category, nudging final Conductor
 * Controller subclasses toward Fragment counterparts marked @Migrated. The issue is created once
 * in the companion and handed out through issue.
 */
package app.lint2

import com.android.tools.lint.detector.api.Category
import com.android.tools.lint.detector.api.Detector
import com.android.tools.lint.detector.api.Implementation
import com.android.tools.lint.detector.api.Issue
import com.android.tools.lint.detector.api.Scope
import com.android.tools.lint.detector.api.Severity
import com.android.tools.lint.detector.api.SourceCodeScanner

class ControllerMigrationDetector : Detector(), SourceCodeScanner {

  companion object {

    /**
     * Priority 10 is the top of lint's 1 to 10 scale, while the informational severity keeps the
     * finding below warnings.
     */
    private val ControllerMigrationIssue = Issue.create(
      id = "ControllerNotMigratedWarning",
      briefDescription = "Navigation: Controller subclasses must be migrated to Fragments",
      explanation = """
                    Final Conductor Controller subclasses should be migrated to their Fragment counterparts and then by annotated by @Migrated
            """,
      category = Category.PRODUCTIVITY,
      priority = 10,
      severity = Severity.INFORMATIONAL,
      implementation = Implementation(
        ControllerMigrationDetector::class.java,
        Scope.JAVA_FILE_SCOPE
      )
    )

    val issue: Issue
      get() = ControllerMigrationIssue
  }
}
