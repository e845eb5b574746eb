package event;

/**
 * Posted on the bus to close the SDK entry page.
 */
public class ExitEvent {
}
