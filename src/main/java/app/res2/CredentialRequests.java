/*
 * Returns a new platform GetCredentialRequest.Builder seeded with the given data bundle as is.
 */
package app.res2;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public final class CredentialRequests {
    public static GetCredentialRequest.Builder newRequestBuilder(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }
}
