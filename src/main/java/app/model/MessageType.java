/*
 * Pairs each message type with a lowercase label, parses labels back to types and prints types as
 * their labels.
 */
package app.model;

public enum MessageType {
    IAM("iam"),
    NOTIFICATION("notification");

    private final String label;

    MessageType(final String label) {
        this.label = label;
    }

    /**
     * Parses out the MessageType
     * 
     * @param value
     * @return MessageType, the default is NOTIFICATION
     */
    public static MessageType fromValue(final String value) {
        if (value == null || value.isEmpty()) {
            return NOTIFICATION;
        }

        for (MessageType type : MessageType.values()) {
            if (type.matches(value)) {
                return type;
            }
        }

        return NOTIFICATION;
    }

    /**
     * Matching is exact and case-sensitive, so "IAM" matches no label and fromValue falls back to
     * NOTIFICATION.
     */
    public boolean matches(final String value) {
        return label.equals(value);
    }

    @Override
    public String toString() {
        return label;
    }

}
