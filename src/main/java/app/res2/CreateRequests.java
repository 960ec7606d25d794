/*
 * Wraps the platform CreateCredentialRequest.Builder constructor, passing the type, credential
 * data and candidate query data through unchanged.
 */
package app.res2;

import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

public final class CreateRequests {
        public static CreateCredentialRequest.Builder newCreateBuilder(String type, Bundle credentialData, Bundle candidateQueryData) {
            return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
        }
}
