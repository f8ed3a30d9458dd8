/*
 * Receives events one at a time through onEvent, extending EventSource.
 */
package unnamed;

public interface EventListener extends EventSource
{
	void onEvent(Event event);
}
