/*
 * Callback that reports whether an answer was correct.
 */
package galteria.iq_test.util;

public interface ResultListener {

    void onResult(boolean correct);
}
