/*
 * Generated message type with four int fields whose dynamicMethod answers the runtime's requests
 * for its message info, new instances, builder, default instance and initialization state.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessage {
   private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
   private int zzb;
   private int zzd;
   private int zze;
   private int zzf;
   /**
    * Starts at 2 until the default branch stores 0 or 1.
    */
   private byte initialized = 2;

   static {
      GeneratedMessage.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessage message) {
      // Cases are offset by one: method 1 returns initialized, method 3 the message info, and
      // method 2 or any unlisted value falls to default.
      switch (method - 1) {
         case 0:
            return this.initialized;
         case 2: {
            Object[] objects = {"", "", FirstFieldEnum.verifier, "", "", SecondFieldEnum.verifier};
            ProtoMessage2 defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance,
                  "",
                  objects);
         }
         case 3:
            return new ProtoMessage2();
         case 4:
            return new MessageInitializer(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            this.initialized = message == null ? (byte) 0 : (byte) 1;
            return null;
      }
   }
}
