package app.res2;

import android.credentials.CredentialOption;
import android.os.Bundle;

public final class CredentialOptions {

    public static CredentialOption.Builder newOption(String str, Bundle bundle, Bundle bundle1) {
        // Only wraps the platform builder, which exists from Android API level 34.
        return new CredentialOption.Builder(str, bundle, bundle1);

    }

}
