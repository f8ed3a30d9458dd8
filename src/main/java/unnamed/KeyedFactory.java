/*
 * Factory for view handles keyed by two integers and a map; createView forwards with null extras.
 */
package unnamed;

import java.util.Map;

public interface KeyedFactory extends FactoryBase {
   default ViewHandle createView(int first, int second, Map map, Function1 block) {
      return this.createViewWith(first, second, map, null, block);
   }

   ViewHandle createViewWith(int first, int second, Map map, ViewExtras extras, Function1 block);
}
