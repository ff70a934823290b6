/*
 * Declares an empty final class holding no state or behaviour.
 */
package app.model;

public final class ReservedOptions {

}
