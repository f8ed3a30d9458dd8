package unnamed;

import com.tornemex.videostreamer.domain.model.AdBlockDecision;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Each resume is guarded by the continuation's state being ey2, so a continuation that is no
 * longer in that state is not resumed again.
 */
public final class AdBlockCallback implements o00 {
    public final d10 continuation;
    public final AdBlocker adBlocker;
    public final String url;

    public AdBlockCallback(d10 continuation, AdBlocker adBlocker, String url) {
        this.continuation = continuation;
        this.adBlocker = adBlocker;
        this.url = url;
    }

    @Override
    public final void j(hj3 call, lo3 response) throws IOException {
        AdBlocker adBlocker = this.adBlocker;
        String url = this.url;
        try {
            String requestUrl = ((do1) response.i.b).i;
            d10 cont = this.continuation;
            // The URL of the request behind this response is checked against the original url. A
            // Block result fails the call with the matched rule in the message.
            AdBlockDecision decide = ((AdBlockFilter) adBlocker).decide(requestUrl, url);
            if (decide instanceof AdBlockDecision.Block) {
                if (cont.r() instanceof ey2)
                    cont.resumeWith(new oo3(new IOException("Redirect blocked by AdBlocker (" + ((AdBlockDecision.Block) decide).getMatchedRule() + ")")));
            } else if (response.b()) {
                String line;
                gq1 body = response.q;
                if (body != null) {
                    hy source = body.f();
                    try {
                        dp2 contentType = body.b();
                        Charset charset;
                        // Without a Content-Type, or a charset in it, the body is decoded with
                        // i40.a.
                        if (contentType == null || (charset = contentType.a(i40.a)) == null) {
                            charset = i40.a;
                        }
                        line = source.n(fq4.r(source, charset));
                    } catch (Throwable th) {
                        // close the body source, keeping the original failure
                        xm4.w(source, th);
                        throw th;
                    }
                    source.close();
                } else {
                    line = null;
                }
                // A response without a body resumes with an empty string, never null.
                if (line == null) {
                    line = "";
                }
                if (cont.r() instanceof ey2)
                    cont.resumeWith(new JsonResult(requestUrl, line));
            } else {
                if (cont.r() instanceof ey2)
                    cont.resumeWith(new oo3(new IOException("HTTP " + response.n + " for " + requestUrl)));
            }
        } catch (Throwable th) {
            // close the response, keeping the original failure
            xm4.w(response, th);
            throw th;
        }
        // The success path closes the response here; on any failure the catch closes it and
        // rethrows.
        response.close();
    }

    @Override
    public final void m(hj3 call, IOException exception) {
        d10 cont = this.continuation;
        // Transport failures are passed through unchanged as the failure result.
        if (cont.r() instanceof ey2)
            cont.resumeWith(new oo3(exception));
    }
}
