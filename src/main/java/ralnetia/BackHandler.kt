package ralnetia

/**
 * RalneTiaController implements this by forwarding to handleBack.
 */
interface BackHandler {
    fun onBack()
}
