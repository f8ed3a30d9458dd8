/*
 * Text span that keeps a LinkCallback; a click touches the callback only through getClass, which
 * throws if the callback is null.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final LinkCallback callback;

    public LinkSpan(LinkCallback linkCallback) {
        this.callback = linkCallback;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        this.callback.getClass();
    }
}
