/*
 * Encrypts and decrypts strings with a Tink AEAD primitive and exchanges the ciphertext as Base64
 * text. One shared instance is created lazily. Creating it registers the AEAD config and makes
 * sure the keystore key exists through KeystoreKeys. It then builds the AEAD from an AES256-GCM
 * keyset template, stores the keyset under names suffixed with the package name, and points the
 * master key URI at the keystore alias. Decryption succeeds only with the same associated data
 * that was used to encrypt.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.subtle.Base64;
import factory.AeadFactory;
import keyset.TemplateBuilders;
import com.google.crypto.tink.Aead;
import codec.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class SecureStorage {

    private final Aead aead;
    private static SecureStorage instance;
    private final String packageName;
    private static final String keyAlias = StringDecoder.decode(new byte[]{}, "");
    private static final String keysetPrefs = StringDecoder.decode(new byte[]{}, "");

    /**
     * Synchronized so that concurrent first calls construct only one instance; the Context from
     * the first call is used, and contexts passed later are ignored.
     */
    public static synchronized SecureStorage getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new SecureStorage(context);
        }
        return instance;
    }

    private SecureStorage(Context context) throws GeneralSecurityException, IOException {
        // Registration must come before the keyset is built so that Tink knows the AEAD key types.
        AeadConfig.register();
        packageName = context.getPackageName();
        // Creates the keystore key on the first run; the returned alias becomes the tail of the
        // master key URI below.
        String aeadKeyName = KeystoreKeys.getOrCreateKey(KeystoreKeys.defaultKeySpec);

        aead = AeadFactory.create(new TemplateBuilders.AeadKeysetBuilder()
                .setTemplate(AppConstants.AeadKeyTemplates.AES256_GCM.getKeyTemplate())
                .setKeysetManager(context,
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .setMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + aeadKeyName)
                .withDefaults()
                .build());
    }


    public String encrypt(String stringToEncrypt, String associatedData) throws GeneralSecurityException {
        byte[] plaintext = stringToEncrypt.getBytes(StandardCharsets.UTF_8);
        // Null or empty associated data is passed to Tink as null, so encrypting with "" and
        // decrypting with null, or the reverse, still match.
        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
        byte[] ciphertext = aead.encrypt(plaintext, associatedDataBytes);
        return Base64.encode(ciphertext);
    }

    public String decrypt(String stringToDecrypt, String associatedData) throws GeneralSecurityException {
        byte[] ciphertext = Base64.decode(stringToDecrypt, Base64.DEFAULT);
        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
        // Throws GeneralSecurityException if the ciphertext was altered or the associated data
        // differs from what was used to encrypt.
        byte[] output = aead.decrypt(ciphertext, associatedDataBytes);
        ByteBuffer outBuffer = ByteBuffer.wrap(output);
        // Decoding as UTF-8 mirrors the getBytes call in encrypt, so the decrypted text equals the
        // original string.
        return StandardCharsets.UTF_8.decode(outBuffer).toString();
    }
}
