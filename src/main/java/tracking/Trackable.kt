/*
 * Marker annotation with no members, allowed only on classes.
 */
package tracking

@Target(AnnotationTarget.CLASS)
annotation class Trackable
