/*
 * Turns the outcome of a consent lookup into a Boolean for consentResult.d. A failure logs the
 * exception and reports FALSE. A success reports true only when the returned consent value's i
 * field equals 1.
 */
package unnamed;

import com.google.android.gms.cast.internal.Logger;

public final class ConsentCallback implements t03, c13 {
    public final sc4 consentResult;

    public ConsentCallback(sc4 result) {
        this.consentResult = result;
    }

    @Override
    public final void onFailure(Exception exc) {
        Logger logger = k45.d;
        logger.d(exc, "get checkbox consent failed");
        this.consentResult.d(Boolean.FALSE);
    }

    @Override
    public final void onSuccess(Object obj) {
        r65 response = (r65) obj;
        Logger logger = k45.d;
        boolean consented = false;
        // A null response skips the lookup and reports false, just as an i of 0 or 2 would.
        if (response != null) {
            x65 consent = response.a.i;
            jz2.l(consent);
            if (consent.i == 1) {
                consented = true;
            }
        }
        this.consentResult.d(consented);
    }
}
