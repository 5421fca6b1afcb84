/*
 * Empty marker interface with no methods or constants.
 */
package app.api;

public interface Marker {
}
