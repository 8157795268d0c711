/*
 * Parses a case-insensitive name into one of four attribution states and answers checks on a
 * state.
 */
package app.model;

public enum Attribution {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    /**
     * Null, empty or unmatched names all yield UNATTRIBUTED; "direct" and "Direct" both yield
     * DIRECT.
     */
    public static Attribution fromName(final String name) {
        if (name == null || name.isEmpty()) {
            return UNATTRIBUTED;
        }

        for (Attribution attribution : values()) {
            if (attribution.name().equalsIgnoreCase(name)) {
                return attribution;
            }
        }

        return UNATTRIBUTED;
    }

    /**
     * DISABLED and UNATTRIBUTED both report false here.
     */
    public boolean isAttributed() {
        return isDirect() || isIndirect();
    }

    public boolean isDirect() {
        return this.equals(DIRECT);
    }

    public boolean isDisabled() {
        return this.equals(DISABLED);
    }

    public boolean isIndirect() {
        return this.equals(INDIRECT);
    }

    public boolean isUnattributed() {
        return this.equals(UNATTRIBUTED);
    }

}
