/*
 * Turns a Tink keyset handle into its AEAD primitive, which encrypts and decrypts with that
 * keyset's keys.
 */
package factory;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;

import java.security.GeneralSecurityException;

public class AeadFactory {

    public static Aead create(KeysetHandle keysetHandle) throws GeneralSecurityException {
        return keysetHandle.getPrimitive(Aead.class);
    }
}
