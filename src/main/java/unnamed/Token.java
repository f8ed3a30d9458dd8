/*
 * Wraps one string value. ZERO_STRING holds the constant text "0".
 */
package unnamed;

public final class Token {
    public static final String ZERO_STRING;
    public final String value;

    static {
        String unused = StringDefaults.DEFAULT;
        ZERO_STRING = "0";
    }

    public Token(String str) {
        this.value = str;
    }
}
