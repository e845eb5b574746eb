package expandable;

/** Whether a long text is shown in full or folded. */
public enum ExpandStatus {
    /**
     * STATUS_EXPAND shows the whole text, STATUS_CONTRACT the folded form.
     */
    STATUS_EXPAND, STATUS_CONTRACT
}
