/*
 * Returns a new platform CredentialOption.Builder from a type, request data and candidate query
 * data, all passed unchanged.
 */
package app.res2;

import android.credentials.CredentialOption;
import android.os.Bundle;

public final class CredentialOptions {

    public static CredentialOption.Builder newOption(String type, Bundle requestData, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, requestData, candidateQueryData);

    }

}
