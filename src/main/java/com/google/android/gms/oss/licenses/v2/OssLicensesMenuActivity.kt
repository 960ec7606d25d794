/*
 * Shows the open-source license screen in Compose after choosing a title and checking that both
 * license raw resources exist and are non-empty. The companion's title is stored by
 * setActivityTitle and read in onCreate ahead of the intent's "title" extra, so it only applies if
 * set before creation, and it stays set for later launches in the same process. y looks names up
 * in the package that holds ResourcePackage.anchorId.
 */
package com.google.android.gms.oss.licenses.v2

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.io.InputStream
import res.ResourcePackage
import ui.OssLicensesContent

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A title set through setActivityTitle wins over the one passed in the intent
        val activityTitle = b ?: if (intent.hasExtra("title")) intent.getStringExtra("title") else null
        if (supportActionBar != null) {
            supportActionBar?.k()
        }
        // Both resources must pass, so if either lookup fails the content is told there are no
        // licenses.
        val hasLicenses = y(this, "third_party_licenses") && y(this, "third_party_license_metadata")
        setContent {
            OssLicensesContent(activityTitle, hasLicenses)
        }
    }

    companion object {
        private var b: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            b = title
        }

        /** Whether the raw resource with the given name exists and is not empty. */
        @JvmStatic
        fun y(context: Context, name: String): Boolean {
            var stream: InputStream? = null
            return try {
                val resources = context.resources
                // getIdentifier yields 0 for an unknown name, and openRawResource then throws
                // Resources.NotFoundException, which the catch below turns into false.
                stream = resources.openRawResource(
                    resources.getIdentifier(
                        name,
                        "raw",
                        resources.getResourcePackageName(ResourcePackage.anchorId)
                    )
                )
                stream.available() > 0
            } catch (e: Resources.NotFoundException) {
                false
            } catch (e: IOException) {
                false
            } finally {
                try {
                    // Close errors are swallowed so the result already computed by the try or a
                    // catch is still returned.
                    stream?.close()
                } catch (e: IOException) {
                }
            }
        }
    }
}
