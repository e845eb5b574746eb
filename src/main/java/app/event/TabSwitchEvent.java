package app.event;

/**
 * Posted on the bus to ask the current page to switch its tab.
 */
public class TabSwitchEvent {
}
