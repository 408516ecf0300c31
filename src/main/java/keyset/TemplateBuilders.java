/*
 * Wraps Tink's AndroidKeysetManager builder in a fluent builder for an AEAD keyset. Callers set
 * the template, the shared-preferences file and the master key URI, then call build, which loads
 * the stored keyset or makes one from the template. withDefaults fills in AES256-GCM only when no
 * template was chosen, and it must come before build, since build hands the template to the
 * manager as it stands.
 */
package keyset;

import android.content.Context;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

import app.crypto.AppConstants;

public class TemplateBuilders {

    /** Builds the keyset of an AEAD, kept in shared preferences and wrapped by a keystore master key. */
    public static class AeadKeysetBuilder {
        private final AndroidKeysetManager.Builder manager = new AndroidKeysetManager.Builder();
        private KeyTemplate template;

        public AeadKeysetBuilder setTemplate(KeyTemplate template) {
            this.template = template;
            return this;
        }

        /**
         * Each setter writes straight into the one manager builder, so a second call to the same
         * setter keeps the last value.
         */
        public AeadKeysetBuilder setKeysetManager(Context context, String keysetName, String prefFileName) throws IOException {
            manager.withSharedPref(context, keysetName, prefFileName);
            return this;
        }

        public AeadKeysetBuilder setMasterKeyUri(String masterKeyUri) {
            manager.withMasterKeyUri(masterKeyUri);
            return this;
        }

        /** Takes AES256-GCM where no template was set. */
        public AeadKeysetBuilder withDefaults() throws GeneralSecurityException {
            if (template == null) {
                template = AppConstants.AeadKeyTemplates.AES256_GCM.getKeyTemplate();
            }
            return this;
        }

        public KeysetHandle build() throws GeneralSecurityException, IOException {
            // The manager reads the keyset from the preferences, unwrapping it with the master key
            // when a URI was set, and generates a new one from the template only when none is
            // stored.
            return manager.withKeyTemplate(template).build().getKeysetHandle();
        }
    }
}
