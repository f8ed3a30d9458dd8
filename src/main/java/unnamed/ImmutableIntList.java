package unnamed;

import java.io.Serializable;

/** An immutable list of <code>int</code> values that starts with a zero. */
public final class ImmutableIntList implements Serializable {

  /** An empty immutable list. */
  public static final ImmutableIntList EMPTY = new ImmutableIntList(new int[0], 0);

  public final int[] values; // the first element is always zero

  /** the number of elements in the list, including the leading zero. */
  public final int size;

  public ImmutableIntList(int[] values, int size) {
    this.values = values;
    this.size = size;
  }

  /**
   * Creates an immutable list of a zero followed by the provided values.
   *
   * @param values the elements that follow the leading zero, in order
   */
  public static ImmutableIntList of(int... values) {
    Checks.checkArgument(
        "the total number of elements must fit in an int",
        values.length <= Integer.MAX_VALUE - 1);
    int size = values.length + 1;
    int[] newValues = new int[size];
    newValues[0] = 0;
    System.arraycopy(values, 0, newValues, 1, values.length);
    return new ImmutableIntList(newValues, size);
  }

  /** Returns whether the list contains the provided element. */
  public final boolean contains(int element) {
    int index = 0;
    while (true) {
      if (index >= size) {
        index = -1;
        break;
      }
      if (values[index] == element) {
        break;
      }
      index++;
    }
    return index >= 0;
  }

  /** Returns the element at the specified index. */
  public final int get(int index) {
    Checks.checkElementIndex(index, size);
    return values[index];
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ImmutableIntList) {
      ImmutableIntList that = (ImmutableIntList) obj;
      if (this.size != that.size) {
        return false;
      }
      for (int i = 0; i < size; i++) {
        if (this.get(i) != that.get(i)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int hash = 1;
    for (int i = 0; i < size; i++) {
      hash = 31 * hash + values[i];
    }
    return hash;
  }

  @Override
  public final String toString() {
    if (size == 0) {
      return "[]";
    }
    StringBuilder builder = new StringBuilder(5 * size);
    builder.append('[').append(values[0]);
    for (int i = 1; i < size; i++) {
      builder.append(", ").append(values[i]);
    }
    builder.append(']');
    return builder.toString();
  }
}
