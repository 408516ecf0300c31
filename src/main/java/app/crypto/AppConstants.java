/*
 * Looks up Tink AEAD key templates by enum constant name. AES256_GCM resolves through
 * KeyTemplates.get with that exact name, which throws GeneralSecurityException for a name Tink
 * does not know.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

public class AppConstants {

    /** Tink's AEAD key templates, by their registered names. */
    public enum AeadKeyTemplates {
        AES256_GCM;

        public KeyTemplate getKeyTemplate() throws GeneralSecurityException {
            return KeyTemplates.get(name());
        }
    }
}
