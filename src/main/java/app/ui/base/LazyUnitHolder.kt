package app.ui.base

/**
 * Instance created from an empty block.
 */
internal val unitLazy: nu.a_2 = nu.c_2.a { }
