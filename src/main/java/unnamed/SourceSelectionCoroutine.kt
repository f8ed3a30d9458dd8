/*
 * Tracks a pointer gesture through repeated Main and Final passes of an event-awaiting scope and
 * updates two shared references to the selected and focused input change. Each round awaits a
 * Main-pass event and decides whether to stop. It then awaits the Final pass and re-resolves the
 * selected change against the Main-pass event. The scope, the event and the stop flag are kept in
 * fields so they survive suspension, and label records which await to resume from. The loop
 * returns Unit once the stop flag is set after a Final pass.
 */
package unnamed

class SourceSelectionCoroutine(
    val loadingState: BooleanHolder,
    val selectedRef: ObjectRef,
    val focusedRef: ObjectRef,
    completion: CoroutineContinuation?
) : RestrictedSuspendLambdaBase(2, completion), TwoArgFunction {

    /**
     * Main-pass event kept across the Final-pass suspension, then cleared before the next Main
     * await.
     */
    var selection: InputEvent? = null
    /**
     * Stop flag carried across suspensions; once it is true, the loop returns after the current
     * Final-pass checks.
     */
    var changed: Boolean = false
    /**
     * 0 means the first run, 1 means resumed from a Main await and 2 means resumed from a Final
     * await.
     */
    var label: Byte = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        val coroutine = SourceSelectionCoroutine(
            loadingState,
            selectedRef,
            focusedRef,
            completion
        )
        // The scope is stored so that invokeSuspend can read it at label 0.
        coroutine.scope = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as EventAwaitScope, p2 as CoroutineContinuation) as SourceSelectionCoroutine)
            .invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        var changed: Boolean
        var selection: InputEvent? = null
        val scope: EventAwaitScope
        var mainResult: Any? = null
        var finalResult: Any? = null
        // Set when resuming after the Final pass, so the Main-pass checks are skipped once.
        var resumeAtFinal = false

        when (label.toInt()) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                scope = this.scope as EventAwaitScope
                changed = false
                if (changed) return UnitValue.INSTANCE
                this.scope = scope; this.selection = null; this.changed = changed; this.label = 1
                mainResult = scope.awaitEvent(EventPass.Main, this)
                if (mainResult === suspended) return suspended
            }

            1 -> {
                changed = this.changed
                scope = this.scope as EventAwaitScope
                CoroutineUtils.throwOnFailure(result)
                mainResult = result
            }

            2 -> {
                changed = this.changed
                selection = this.selection
                scope = this.scope as EventAwaitScope
                CoroutineUtils.throwOnFailure(result)
                finalResult = result
                // Resuming at label 2 skips the Main-pass part of the loop once and goes straight
                // to the Final-pass checks.
                resumeAtFinal = true
            }

            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        while (true) {
            if (!resumeAtFinal) {
                // Main pass: stop once every change went up, one is consumed or out of bounds, or on type 2.
                val event = mainResult as InputEvent
                selection = event
                // If every change went up, the gesture stops; an event with no changes also stops
                // it, since all is true on an empty list.
                if (event.changes.all { ChangeChecks.changedToUp(it as InputChange) }) {
                    changed = true
                }
                for (change in event.changes) {
                    val inputChange = change as InputChange
                    if (inputChange.wasConsumed() ||
                        ChangeChecks.isOutOfBounds(inputChange, scope.owner.boundsSize, scope.touchPadding())
                    ) {
                        changed = true
                        break
                    }
                }
                if (event.type == 2) {
                    // Event type 2 sets the shared loading flag and also stops the gesture.
                    loadingState.value = true
                    changed = true
                }
                // The event and stop flag are saved before the Final await because the locals are
                // lost if it suspends.
                this.scope = scope; this.selection = event; this.changed = changed; this.label = 2
                finalResult = scope.awaitEvent(EventPass.Final, this)
                if (finalResult === suspended) return suspended
            }
            resumeAtFinal = false

            // Final pass: re-resolve selected/focused changes against the Main-pass event.
            for (change in (finalResult as InputEvent).changes) {
                if ((change as InputChange).wasConsumed()) {
                    changed = true
                    break
                }
            }
            // When the Main-pass event still holds the selected change, its first pressed change
            // becomes both selected and focused; if none is pressed, the gesture stops.
            val containsSelected = EventChecks.hasChange(selection, (selectedRef.element as InputChange).id)
            val changes = selection!!.changes
            if (containsSelected) {
                val pressedChange = changes.find { (it as InputChange).pressed } as InputChange?
                if (pressedChange != null) {
                    selectedRef.element = pressedChange
                    focusedRef.element = pressedChange
                } else {
                    changed = true
                }
            } else {
                // Otherwise focus moves to the change with the selected id, or becomes null when
                // no change matches.
                focusedRef.element = changes.find {
                    ChangeIds.areEqual((it as InputChange).id, (selectedRef.element as InputChange).id)
                }
            }
            if (changed) return UnitValue.INSTANCE
            // selection is cleared before the next Main await, since the new event replaces it.
            this.scope = scope; this.selection = null; this.changed = changed; this.label = 1
            mainResult = scope.awaitEvent(EventPass.Main, this)
            if (mainResult === suspended) return suspended
        }
    }
}
