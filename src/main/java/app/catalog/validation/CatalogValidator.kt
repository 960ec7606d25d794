/*
 * Checks a catalog tree against parent-child rules and attaches that check to a Retrofit Single.
 * validateTree visits nodes depth first. At each node, firstFailure asks every RelationsShipSpec
 * whose parentType matches whether its child-type or child-count rule is broken, and the walk then
 * descends into the children. flatMapResult stops everything at the first Failure. validateCatalog
 * runs this check on each fetched catalog.
 */
package app.catalog.validation

import com.velrilia.mobility.app.catalog.data.api.CatalogNodeValidationException
import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO
import io.reactivex.Single
import kotlin.reflect.KClass
import mu.KLogger
import mu.KotlinLogging
import retry2.Result

val logger: KLogger = KotlinLogging.logger {}

/**
 * Runs the continuation only after a Success and returns a Failure unchanged, which is what makes
 * tree validation stop at the first problem.
 */
fun ValidationResult.flatMapResult(successContinuation: () -> ValidationResult) = when (this) {
    is ValidationResult.Success -> successContinuation()
    is ValidationResult.Failure -> this
}


// True when any child has one of the given types
fun CatalogNodeDTO.hasChildOfType(vararg nodeDTOType: KClass<out CatalogNodeDTO>) =
    this.children?.asSequence()?.map { child ->
        nodeDTOType.map { it.java }
            .filter { it == child.javaClass }
            .size > 0
    }?.any { it } ?: false

/**
 * Bounds are inclusive, a missing bound is unchecked and a null list counts as size 0. With
 * minCount 1 and maxCount 3, a null list fails on minCount and five items fail on maxCount. The
 * result is null, not Success, when there is no spec.
 */
fun checkListSize(spec: ListSizeSpec?, list: List<*>?): ValidationResult? {
    // If no size spec, then list is valid
    if (spec == null) return null

    val listSize = list?.size ?: 0

    val minMaxResult: ValidationResult = if (spec.minCount != null && listSize < spec.minCount) {
        ValidationResult.Failure("List=$list size $listSize is lower than minCount ${spec.minCount}")
    } else {
        ValidationResult.Success
    }

    return when (minMaxResult) {
        is ValidationResult.Success -> {
            if (spec.maxCount != null && listSize > spec.maxCount) {
                ValidationResult.Failure("List=$list size $listSize exceeds maxCount ${spec.maxCount}")
            } else {
                ValidationResult.Success
            }
        }
        is ValidationResult.Failure -> minMaxResult
    }
}

fun validateNode(child: CatalogNodeDTO, spec: RelationsShipSpec, level: Int): ValidationResult? {
    // A spec applies only when parentType is exactly the node's runtime class, so subclasses are
    // not matched; null tells firstFailure the spec does not apply.
    if (spec.parentType != child::class) {
        return null
    } else {
        // One matching child is enough. A non-null children list, even an empty one, with no child
        // of an allowed type fails here, while null children skip to the count check.
        if (!(child.hasChildOfType(*spec.validChildTypes.toTypedArray()))) {
            if (child.children != null) {
                return ValidationResult.Failure.failure(
                    child,
                    level,
                    "does not have children of type(s) ${spec.validChildTypes.joinToString(", ") { it.java.simpleName }}",
                )
            }
        }
        val childValidation = checkListSize(spec.childrenSizeSpec, child.children)
        when (childValidation) {
            is ValidationResult.Failure -> return ValidationResult.Failure.failure(
                child, level, "has invalid number of children: ${childValidation.message}"
            )
            else -> return childValidation
        }
    }
}

/**
 * Evaluation is lazy and stops at the first failing spec; null and Success both count as passing.
 */
fun firstFailure(node: CatalogNodeDTO, specs: List<RelationsShipSpec>, level: Int): ValidationResult {
    return specs
        .asSequence()
        .map { validateNode(node, it, level) }
        .firstOrNull { it is ValidationResult.Failure } ?: ValidationResult.Success
}

fun validateTree(tree: CatalogNodeDTO, specs: List<RelationsShipSpec>, level: Int = 0): ValidationResult =
    firstFailure(tree, specs, level).flatMapResult {
        validateChildren(tree, specs, level)
    }


/**
 * Children are checked in order, and the walk stops at the first failing subtree, so later
 * siblings are not examined.
 */
private fun validateChildren(tree: CatalogNodeDTO, specs: List<RelationsShipSpec>, level: Int) =
    tree.children?.asSequence()
        ?.map { validateTree(it, specs, level + 1) }
        ?.firstOrNull { it is ValidationResult.Failure }
        ?: ValidationResult.Success

fun Single<Result<Catalog>>.validateCatalog(
    isLenient: Boolean,
    relationsShipSpecs: List<RelationsShipSpec>
): Single<Result<Catalog>> {
    val validate: (Result<Catalog>) -> Result<Catalog> = {
        when (it) {
            is Result.Success -> {
                when (val validationResult = validateTree(it.value.content, relationsShipSpecs)) {
                    is ValidationResult.Success -> Result.Success(it.value)
                    is ValidationResult.Failure -> {
                        val validationException = CatalogNodeValidationException(
                            "Catalog does not match required spec. Reason:\n " +
                                    validationResult.message
                        )
                        // In lenient mode the failure is only logged at info level, and the
                        // catalog is still returned as Success.
                        if (!isLenient) {
                            Result.Failure(validationException)
                        } else {
                            logger.info(validationException) { "Validation error" }
                            Result.Success(it.value)
                        }
                    }
                }
            }
            is Result.Failure -> Result.Failure(it.exception)
        }
    }
    return this.map(validate)
}
