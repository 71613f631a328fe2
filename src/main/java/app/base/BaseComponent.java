/*
 * Abstract base type that declares no members of its own.
 */
package app.base;

public abstract class BaseComponent{
}
