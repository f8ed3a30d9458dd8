/*
 * Matches a character equal to either of two fixed characters; toString shows both, passed through
 * d40.d, in a CharMatcher.anyOf form.
 */
package unnamed;

public final class AnyOfCharMatcher extends z30 {
  public final char first, second;

  public AnyOfCharMatcher(char first, char second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean b(char c) {
    return c == first || c == second;
  }

  @Override
  public final String toString() {
    return "CharMatcher.anyOf(\"" + d40.d(first) + d40.d(second) + "\")";
  }
}
