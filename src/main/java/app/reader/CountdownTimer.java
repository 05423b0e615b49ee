/*
 * Blocks the caller for the given milliseconds inside its constructor; an interrupt ends the wait
 * early and stays flagged.
 */
package app.reader;

/**
 * A short pause of the given number of milliseconds on the calling thread.
 */
public class CountdownTimer {

    public CountdownTimer(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
