/*
 * Unchecked exception type with no fields and only the default constructor.
 */
package app.exception;

public class SdkException extends RuntimeException {
}
