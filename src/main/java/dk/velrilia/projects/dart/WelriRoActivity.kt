/*
 * Activity class that takes all of its behaviour from BaseActivity and adds nothing of its own.
 */
package dk.velrilia.projects.dart

import core.BaseActivity

class WelriRoActivity : BaseActivity()
