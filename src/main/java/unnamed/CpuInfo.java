/*
 * Holds the processor count the Java runtime reports, read once at class initialization.
 */
package unnamed;

public abstract class CpuInfo {
   public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
