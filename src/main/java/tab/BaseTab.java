package tab;

/**
 * A tab of the main screen that opens its own activity.
 */
public abstract class BaseTab {

    /**
     * Returns a class, not an instance, so the screen can build an Intent for it.
     */
    public abstract Class<?> getActivityClass();
}
