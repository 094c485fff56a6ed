package model;

/**
 * The sdkLog exceptionType: LOG for events, NORMAL for failures.
 */
public enum LogLevel {
    LOG("1"), NORMAL("2");

    private final String code;

    LogLevel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
