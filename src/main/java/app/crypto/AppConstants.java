package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

public class AppConstants {

    public enum DeterministicAeadKeyType {
        AES256_SIV
    }

    /** Tink's AEAD key templates, by their registered names. */
    public enum AeadKeyTemplates {
        AES256_GCM;

        public KeyTemplate getKeyTemplate() throws GeneralSecurityException {
            return KeyTemplates.get(name());
        }
    }
}
