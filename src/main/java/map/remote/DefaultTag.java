/*
 * Tag implementation with no members, Bootstrap's initial default tag.
 */
package map.remote;

public final class DefaultTag implements Tag {
}
