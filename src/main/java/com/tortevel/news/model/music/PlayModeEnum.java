package com.tortevel.news.model.music;

/**
 * Play modes, stored in preferences by value: LOOP 0, SHUFFLE 1, ONE 2.
 */
public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    ONE(2);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /** An unknown value gives LOOP. */
    public static PlayModeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return ONE;
            case 0:
            default:
                return LOOP;
        }
    }

    public int value() {
        return value;
    }
}
