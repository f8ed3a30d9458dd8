package unnamed;

import com.tornemex.videostreamer.domain.model.AdBlockDecision;

import java.io.IOException;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each resume is guarded by the continuation being active, so a continuation that is no longer
 * active is not resumed again.
 */
public final class AdBlockCallback implements Callback {
    public final CancellableContinuation<Pair<String, String>> continuation;
    public final AdBlocker adBlocker;
    public final String url;

    public AdBlockCallback(CancellableContinuation<Pair<String, String>> continuation, AdBlocker adBlocker, String url) {
        this.continuation = continuation;
        this.adBlocker = adBlocker;
        this.url = url;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            String requestUrl = response.request().url().toString();
            CancellableContinuation<Pair<String, String>> cont = this.continuation;
            // The URL of the request behind this response is checked against the original url. A
            // Block result fails the call with the matched rule in the message.
            AdBlockDecision decision = this.adBlocker.decide(requestUrl, this.url);
            if (decision instanceof AdBlockDecision.Block) {
                if (cont.isActive())
                    cont.resumeWith(ResultKt.createFailure(new IOException("Redirect blocked by AdBlocker (" + ((AdBlockDecision.Block) decision).getMatchedRule() + ")")));
            } else if (response.isSuccessful()) {
                String bodyText;
                ResponseBody body = response.body();
                if (body != null) {
                    // Without a Content-Type, or a charset in it, the body is decoded as UTF-8
                    // (a byte order mark wins); string() closes the body.
                    bodyText = body.string();
                } else {
                    bodyText = null;
                }
                // A response without a body resumes with an empty string, never null.
                if (bodyText == null) {
                    bodyText = "";
                }
                if (cont.isActive())
                    cont.resumeWith(new Pair<>(requestUrl, bodyText));
            } else {
                if (cont.isActive())
                    cont.resumeWith(ResultKt.createFailure(new IOException("HTTP " + response.code() + " for " + requestUrl)));
            }
        } catch (Throwable th) {
            // fail the caller and close the response, keeping the original failure
            if (this.continuation.isActive())
                this.continuation.resumeWith(ResultKt.createFailure(th));
            response.close();
            throw th;
        }
        // The success path closes the response here; on any failure the catch closes it and
        // rethrows.
        response.close();
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        CancellableContinuation<Pair<String, String>> cont = this.continuation;
        // Transport failures are passed through unchanged as the failure result.
        if (cont.isActive())
            cont.resumeWith(ResultKt.createFailure(exception));
    }
}
