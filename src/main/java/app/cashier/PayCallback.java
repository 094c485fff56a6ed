/*
 * Receives either a typed result or a failure message with its cause.
 */
package app.cashier;

public interface PayCallback<T> {

    void onSuccess(T result);

    void onFailure(String msg, Throwable th);
}
