/*
 * No-argument action over a DragState, with its behavior picked by mode. Mode 0 returns the
 * current OffsetValue from positionState. Every other mode clears the state's active flag and
 * returns xo4.a.
 */
package unnamed;

public final class ToggleAction implements de1 {
    public final byte mode;
    public final DragState state;

    public ToggleAction(DragState dragState, byte b) {
        this.mode = b;
        this.state = dragState;
    }

    @Override
    public final Object a() {
        byte b = this.mode;
        DragState dragState = this.state;
        switch (b) {
            case 0: {
                OffsetValue value = (OffsetValue) dragState.positionState.getValue();
                long packed = value.packed;
                return value;
            }
            case 1:
                dragState.active = false;
                return xo4.a;
            default:
                dragState.active = false;
                return xo4.a;
        }
    }
}
