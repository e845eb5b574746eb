package core;

import context.ContextHolder;

/** The event store a tracker config keeps: the holder it was made for, under a tag ("a" by default). */
public class EventStore extends ContextHolder {
    private final ContextHolder holder;
    private final String tag;

    /**
     * Both values are kept as given; null is not rejected.
     */
    public EventStore(ContextHolder holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }
}
