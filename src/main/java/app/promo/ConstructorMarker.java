/*
 * Empty final class with no fields or methods.
 */
package app.promo;

public final class ConstructorMarker {
}
