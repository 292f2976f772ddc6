/*
 * Receives one ResultData through its single callback.
 */
package app.core;

public interface ResultCallback {
    void onResult(ResultData resultData);
}
