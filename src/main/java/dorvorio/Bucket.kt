/*
 * Holds one typed bucket's score and whether a pass was awarded.
 */
package dorvorio

data class Bucket(val type: String, val passAwarded: Boolean, val score: Score)
