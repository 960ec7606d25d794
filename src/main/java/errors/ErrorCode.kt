package errors

/**
 * Gateway error codes the agreement repository (agreements2/OnDemandAgreementRepositoryImpl) reacts to.
 * The code's number is not in the tree: it is the one the backend stand-in (stubs/backend) answers.
 */
enum class ErrorCode(val code: Int) {
    UPDATE_AGREEMENT_BULK_OPERATION_FAILED(code = 590_700),
}
