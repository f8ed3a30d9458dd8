/*
 * Builder for a generated message that adds nothing to the base builder.
 */
package unnamed;

public final class ProtoBuilder extends GeneratedBuilder {
   public ProtoBuilder(GeneratedMessage message) {
      super(message);
   }
}
