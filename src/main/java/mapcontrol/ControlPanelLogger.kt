package mapcontrol

/**
 * The lambda only calls createLogTarget, which does nothing.
 */
val logger = nu.c_2.a  { createLogTarget() }

private fun createLogTarget() {
}
