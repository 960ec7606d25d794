package core

import android.os.Bundle
import app.ui6.BaseConductorActivity

/**
 * The conductor activity under the name the app's launcher activity extends: it is injected from
 * the app's graph before BaseActivity.onCreate reads its injected fields.
 */
abstract class BaseActivity : BaseConductorActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as BaseApplication<*>).appGraph.inject(this)
        super.onCreate(savedInstanceState)
    }
}
