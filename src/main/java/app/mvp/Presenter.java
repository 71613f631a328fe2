/*
 * Contract extending BaseContract without adding members, and PresenterHolder wraps one.
 */
package app.mvp;

public interface Presenter extends BaseContract {
}
