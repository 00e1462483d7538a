package u.aly;

/**
 * Stand-in for the Gender enum of Umeng's bundled structs (not served): the i32 values of a user's
 * gender.
 */
public enum Gender {
    MALE(0),
    FEMALE(1),
    UNKNOWN(2);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** @return the gender of the value, or null for a value not listed */
    public static Gender findByValue(int value) {
        for (Gender gender : values()) {
            if (gender.value == value) {
                return gender;
            }
        }
        return null;
    }
}
