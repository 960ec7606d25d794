package com.velrilia.ssg.signer.core;

import com.velrilia.ssg.signer.core.internal.transformer.AuthorizationTransformer;
import com.velrilia.ssg.signer.core.internal.transformer.ContentSha256Transformer;
import com.velrilia.ssg.signer.core.internal.transformer.JwtClaimTransformer;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the transformer chains of the secure service gateway.
 */
public final class TransformerFactory {
    private TransformerFactory() {
    }

    /**
     * Full signing: Content-Sha256, then Api-Jwt-Claim, then SSG-Instance-HMAC over both (the HMAC
     * reads the two headers, so it must run last).
     */
    public static Transformer createSsgTransformer(CredentialProvider credentialProvider) {
        return new CompositeTransformer(Arrays.asList(
                new ContentSha256Transformer(),
                new JwtClaimTransformer(),
                new AuthorizationTransformer(credentialProvider)));
    }

    /**
     * Only the Content-Sha256 header (used for the unsigned registration call).
     */
    public static Transformer createContentSha256Transformer() {
        return new ContentSha256Transformer();
    }

    private static final class CompositeTransformer implements Transformer {
        private final List<Transformer> transformers;

        CompositeTransformer(List<Transformer> transformers) {
            this.transformers = transformers;
        }

        @Override
        public Request.Builder transform(Request.Builder builder) {
            Request.Builder current = builder;
            for (Transformer transformer : transformers) {
                current = transformer.transform(current);
            }
            return current;
        }
    }
}
