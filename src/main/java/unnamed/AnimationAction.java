/*
 * Runs one of two actions, chosen by the mode that each constructor fixes. Mode 0 comes from the
 * spec-and-curve constructor: it draws a shape after shifting the canvas right by step and
 * rotating it 45 degrees. Mode 1 comes from the SpringState constructor: it advances the spring by
 * one frame and reports to the callback how far the value moved.
 */
package unnamed;

public final class AnimationAction implements Function1
{
	public final byte mode;
	public final float step;
	public final Object state;
	public final Object callback;

	public AnimationAction(float step, InterpolatorSpec state, InterpolatorCurve callback)
	{
		mode = 0;
		this.step = step;
		this.state = state;
		this.callback = callback;
	}

	@Override
	public final Object invoke(Object input)
	{
		byte mode = this.mode;
		Unit unit = Unit.INSTANCE;
		Object callback = this.callback;
		float step = this.step;
		Object state = this.state;
		switch (mode)
		{
			case 0:
			{
				InterpolatorSpec interpolatorSpec = (InterpolatorSpec) state;
				InterpolatorCurve interpolatorCurve = (InterpolatorCurve) callback;
				DrawScope scope = (DrawScope) input;
				scope.prepare();
				NodeHolder nodeHolder = scope.drawContext.nodeHolder;
				long savedValue = nodeHolder.getSize();
				// The save is paired with the restore in the finally block, so the translate and
				// rotate stay out of later drawing even when drawShape throws.
				nodeHolder.getCanvas().save();
				try
				{
					NodeState nodeState = (NodeState) nodeHolder.state;
					nodeState.translate(step, 0.0f);
					nodeState.rotate(45.0f, 0L);
					AnimationUtil.drawShape(scope, interpolatorSpec, interpolatorCurve);
				}
				finally
				{
					StringFormatUtils.restoreCanvas(nodeHolder, savedValue);
				}
				return unit;
			}
			default:
			{
				SpringState springState = (SpringState) state;
				Function1 function = (Function1) callback;
				long longValue = (Long) input;
				long lastTime = springState.lastFrameTime;
				// On the first frame lastFrameTime still holds the sentinel, so it takes this
				// frame's time, and a nonzero step then gives an elapsed time of 0.
				if (lastTime == Long.MIN_VALUE)
				{
					springState.lastFrameTime = longValue;
					lastTime = longValue;
				}
				float current;
				Vector2Value currentVec = new Vector2Value(current = springState.value);
				Vector2Value staticVec = SpringState.TARGET;
				// A step of 0 jumps to the spec's full duration. Otherwise elapsed is the frame
				// gap divided by step, so frames 16,000,000 apart with step 2 give 8,000,000.
				long elapsed = step == 0.0f
						? springState.spec.durationOf(new Vector2Value(current), staticVec, springState.velocity)
						: MathUtil.roundToLong((longValue - lastTime) / step);
				float newE = ((Vector2Value) springState.spec.valueAt(elapsed, currentVec, staticVec, springState.velocity)).value;
				// velocityAt still receives the old velocity, because the argument is evaluated
				// before the field is replaced.
				springState.velocity = (Vector2Value) springState.spec.velocityAt(elapsed, currentVec, staticVec, springState.velocity);
				springState.lastFrameTime = longValue;
				// delta is the old value minus the new one, so a spring moving from 10 to 7 passes
				// 3 to the callback.
				float delta = springState.value - newE;
				springState.value = newE;
				function.invoke(delta);
				return unit;
			}
		}
	}

	public AnimationAction(SpringState state, float step, Function1 callback)
	{
		mode = 1;
		this.state = state;
		this.step = step;
		this.callback = callback;
	}
}
