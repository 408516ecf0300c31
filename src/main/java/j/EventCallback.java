package j;

/**
 * Handed in with a reported event and kept with it.
 */
public interface EventCallback {
}
