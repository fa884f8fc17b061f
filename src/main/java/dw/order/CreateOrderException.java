/*
 * Checked exception type with no fields or constructors of its own.
 */
package dw.order;

public class CreateOrderException extends Exception {
}
