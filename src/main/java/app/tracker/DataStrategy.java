package app.tracker;

/** How the tracker stores its data, by the code a config is given ({@code AppConfig.setDataStrategyByType}). */
public enum DataStrategy {
    /**
     * Codes must stay unique: fromValue returns the first strategy with a matching code.
     */
    DEFAULT(0);

    public final int code;

    DataStrategy(int code) {
        this.code = code;
    }

    /** The strategy of a code; null for a code none has. */
    public static DataStrategy fromValue(int code) {
        for (DataStrategy strategy : values()) {
            if (strategy.code == code) {
                return strategy;
            }
        }
        // An unknown code gives null, not DEFAULT; callers must handle it.
        return null;
    }
}
