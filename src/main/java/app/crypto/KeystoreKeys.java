/*
 * Manages one 256-bit symmetric key in the platform keystore for encryption and decryption. A spec
 * is built once when the class loads to describe that key. getOrCreateKey checks a spec, looks up
 * its alias in the keystore, generates the key only when the alias is absent, and returns the
 * alias so callers can refer to the key by name. One static provider name is shared by the lookup
 * and the generator.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import codec.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {

    /**
     * Used both as the KeyStore type in hasKeyAlias and as the KeyGenerator provider in createKey,
     * so the lookup and the generation address the same store.
     */
    private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
    static final String blockModeName = StringDecoder.decode(new byte[]{}, "");
    static final String paddingName = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built during static initialization, so it exists before any caller can use the class; its
     * purposes and 256-bit size are the values validateSpec requires.
     */
    @NonNull
    public static final KeyGenParameterSpec defaultKeySpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));


    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keyAlias) {
        return new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(256)
                .build();
    }


    @NonNull
    public static String getOrCreateKey(@NonNull KeyGenParameterSpec keySpec) throws GeneralSecurityException, IOException {
        // Validation runs first, so a rejected spec throws IllegalArgumentException before the
        // keystore is touched or any key is created.
        validateSpec(keySpec);
        // A key is generated only when the alias is missing; a key already stored under that alias
        // is reused as is, whatever parameters it was created with.
        if (!hasKeyAlias(keySpec.getKeystoreAlias())) {
            createKey(keySpec);
        }
        return keySpec.getKeystoreAlias();
    }

    private static void validateSpec(@NonNull KeyGenParameterSpec keySpec) {
        // Only a size of exactly 256 passes, and the rejected size is put into the exception
        // message.
        if (keySpec.getKeySize() != 256) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "")
                            + keySpec.getKeySize()
                            + StringDecoder.decode(new byte[]{}, ""));
        }

        if (keySpec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(keySpec.getBlockModes()));
        }
        // The purpose flags must equal encrypt plus decrypt exactly, so a spec with any extra or
        // missing purpose is rejected.
        if (keySpec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + keySpec.getPurposes());
        }
        if (keySpec.getEncryptionPaddings()
                .equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(keySpec.getEncryptionPaddings()));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void createKey(@NonNull KeyGenParameterSpec keySpec)
            throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        // init must come before generateKey; the key is stored in the keystore under the spec's
        // alias, and the returned key object is not kept here.
        keyGenerator.init(keySpec);
        keyGenerator.generateKey();
    }


    private static boolean hasKeyAlias(@NonNull String keyAlias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        // The KeyStore has to be loaded, here with null parameters, before containsAlias can be
        // called on it.
        keyStore.load(null);
        return keyStore.containsAlias(keyAlias);
    }
}
