/*
 * Registers the project's custom detector issues with Android Lint, which loads this registry to
 * learn what to check.
 */
package app.lint

import app.lint2.ControllerInheritanceDetector
import app.lint2.ControllerMigrationDetector
import app.lint2.InsetsInitDetector
import com.android.tools.lint.client.api.IssueRegistry
import com.android.tools.lint.client.api.Vendor
import com.android.tools.lint.detector.api.Issue

class LintIssueRegistry : IssueRegistry() {
    /**
     * Lint runs only the issues listed here, so each new detector's issue must be added.
     */
    override val issues: List<Issue> =
        listOf(
            ControllerInheritanceDetector.issue,
            ControllerMigrationDetector.issue,
            InsetsInitDetector.issue,
        )

    override val api: Int = 16

    override val vendor: Vendor = Vendor("Alex Example")
}
