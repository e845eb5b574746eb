package event;

/**
 * Events posted on the bus between pages.
 */
public class BusEvent {

    /**
     * Asks the page that shows it to load its data again.
     */
    public static class RefreshEvent {
    }
}
