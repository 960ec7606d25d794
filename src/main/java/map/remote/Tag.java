/*
 * Interface with no methods; DefaultTag implements it as Bootstrap's default.
 */
package map.remote;

public interface Tag {
}
