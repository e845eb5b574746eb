package context;

/**
 * What a tracker config hands its event store to ({@code AppConfig.initEventStore}); an
 * {@link core.EventStore} is one, kept under its own tag.
 */
public class ContextHolder {
}
