/*
 * Stores string, int and boolean values in private SharedPreferences files as AES-CBC ciphertext,
 * all under one Android Keystore key. Each write turns the value into text and encrypts it with an
 * IV generated by the cipher, then stores the Base64 of IV plus ciphertext. Each read decrypts
 * that text and falls back to the caller's default when decryption yields nothing. getKeys fetches
 * the key by alias or generates it; getSharedPref calls it before opening any file, and every
 * encrypt and decrypt calls it again. An exception while reading, such as a stored int that fails
 * to parse, clears every key in that file.
 */
package com.payu.india.Payu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class SharedPreferenceUtil {

    /**
     * Alias under which the single Keystore key lives; every value in every file is encrypted with
     * this one key.
     */
    private static String mAlias = "PayUKeyAlias";
    private static String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
    private static String ENCRYPTION_ALGORITHM = "AES";
    // Must match the block mode and padding the key is generated with
    private static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static String TAG = "SharedPreferenceUtil";

    /**
     * Generates a new AES key in the Android Keystore under mAlias and returns it. Below API level
     * M the generator is initialised with a KeyPairGeneratorSpec; otherwise the spec restricts the
     * key to CBC with PKCS7 padding, matching CIPHER_TRANSFORMATION. Any exception is logged and
     * null is returned, which makes encrypt and decrypt return null.
     */
    private static SecretKey createKeys(Context context) {
        try {
            KeyGenerator kpGenerator = KeyGenerator.getInstance(ENCRYPTION_ALGORITHM, KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(mAlias)
                        .build();
                kpGenerator.init(spec);

            } else {
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(mAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build();
                kpGenerator.init(spec);

            }
            return kpGenerator.generateKey();
        } catch (Exception e) {
            Log.d(TAG, "createKey:Exception" + e.getLocalizedMessage());
            return null;
        }

    }

    /**
     * Returns the key stored under mAlias, or generates one when the entry is missing; load(null)
     * must run before the AndroidKeyStore can be queried. If the lookup throws, for instance when
     * the entry under the alias is not a secret key and the cast fails, a new key is generated
     * instead of the error being returned.
     */
    private static SecretKey getKeys(Context context) {
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            ks.load(null);
            KeyStore.SecretKeyEntry existingKey = (KeyStore.SecretKeyEntry) ks.getEntry(mAlias,
                    null);
            if (existingKey != null) {
                return existingKey.getSecretKey();
            } else {
                //Couldn't find an existing key.
                return createKeys(context);
            }
        } catch (Exception e) {
            Log.d(TAG, "getKeys:Exception" + e.getLocalizedMessage());
            return createKeys(context);
        }
    }

    /**
     * Encrypts the text's bytes in the platform default charset, then puts the cipher-generated IV
     * in front so decrypt can recover it. For example, "true" is 4 bytes and PKCS7 pads it to one
     * 16-byte block. The stored 32 bytes (16 IV plus 16 ciphertext) become 44 Base64 characters.
     * Returns null if no key is available or any step throws.
     */
    private static String encrypt(Context context, String textToEncrypt) {
        try {
            SecretKey secretKey = getKeys(context);
            if (secretKey == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedValue = cipher.doFinal(textToEncrypt.getBytes());
            // get the iv
            byte[] iv = cipher.getIV();
            // add iv to the encrypted data
            byte[] encryptedDataWithIV = new byte[iv.length + encryptedValue.length];
            System.arraycopy(iv, 0, encryptedDataWithIV, 0, iv.length);
            System.arraycopy(encryptedValue, 0, encryptedDataWithIV, iv.length, encryptedValue.length);
            // Base64.DEFAULT inserts line breaks into long output, which decrypt strips before
            // decoding.
            return Base64.encodeToString(encryptedDataWithIV, Base64.DEFAULT);
        } catch (Exception e) {
            Log.d(TAG, "encrypt:Exception" + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Reverses encrypt: decodes the Base64, takes the first block-size bytes (16 for AES) as the
     * IV and decrypts the rest with the Keystore key. Any failure gives null after a log line, and
     * callers treat that null as an absent value. Failures include null input, text that is not
     * Base64, data too short to hold an IV, or a wrong key.
     */
    private static String decrypt(Context context, String textToDecrypt) {
        try {
            SecretKey secretKey = getKeys(context);
            if (secretKey == null) {
                return null;
            }
            textToDecrypt = textToDecrypt.replace("\n", "");
            byte[] encryptedDatawithIv = Base64.decode(textToDecrypt, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            byte[] iv = new byte[cipher.getBlockSize()];
            System.arraycopy(encryptedDatawithIv, 0, iv, 0, iv.length);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);
            int encryptedSize = encryptedDatawithIv.length - iv.length;
            byte[] encryptedBytes = new byte[encryptedSize];
            System.arraycopy(encryptedDatawithIv, iv.length, encryptedBytes, 0, encryptedSize);
            return new String(cipher.doFinal(encryptedBytes));
        } catch (Exception e) {
            Log.d(TAG, "decrypt:Exception" + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Calls getKeys first, discarding its result, so the Keystore key exists before any value is
     * written or read. Files open in MODE_PRIVATE, readable only by this app.
     */
    public static SharedPreferences getSharedPref(Context context, String SPFileName) {
        getKeys(context);
        return context.getSharedPreferences(SPFileName, Context.MODE_PRIVATE);
    }

    //Adding key-value pair to SharedPreference
    public static void addStringToSharedPreference(Context context, String SPFileName, String SPKey,
                                                   String SPValue) {
        SharedPreferences sharedPref = getSharedPref(context, SPFileName);
        SharedPreferences.Editor editor = sharedPref.edit();
        // A null value writes nothing and leaves any stored value in place. If encrypt fails it
        // returns null, and putString with a null value removes the key instead of storing it.
        if (SPValue != null) {
            editor.putString(SPKey, encrypt(context, SPValue));
            editor.apply();
        }
    }

    /**
     * Stores the int as encrypted decimal text, so readers must parse it back; exceptions are
     * logged rather than thrown.
     */
    public static void addIntToSharedPreference(Context context, String SPFileName, String SPKey,
                                                int SPValue) {
        try {
            SharedPreferences sharedPref = getSharedPref(context, SPFileName);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(SPKey, encrypt(context, String.valueOf(SPValue)));
            editor.apply();
        } catch (Exception e) {
            Log.d(TAG, "addIntToSharedPreference:Exception" + e.getLocalizedMessage());
        }
    }

    /**
     * Stores "true" or "false" encrypted, like the int variant, but has no try block, so an
     * exception from opening the file reaches the caller.
     */
    public static void addBooleanToSharedPreference(Context context, String SPFileName, String SPKey,
                                                    boolean SPValue) {
        SharedPreferences sharedPref = getSharedPref(context, SPFileName);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SPKey, encrypt(context, String.valueOf(SPValue)));
        editor.apply();
    }

    //Retrieve value from SharedPreference
    public static String getStringFromSharedPreference(Context context, String SPFileName, String SPKey,
                                                       String SPDefaultValue) {
        try {
            SharedPreferences sharedPref = getSharedPref(context, SPFileName);
            // When the key is absent, the plain default itself is passed to decrypt. If decrypting
            // it fails, decrypt gives null and the default is returned below.
            String encryptedString = sharedPref.getString(SPKey, SPDefaultValue);
            String decodedString = decrypt(context, encryptedString);
            if (decodedString != null) {
                return decodedString;
            }
            return SPDefaultValue;
        } catch (Exception e) {
            removeAllFromSharedPref(context, SPFileName);
            return SPDefaultValue;
        }
    }

    public static int getIntFromSharedPreference(Context context, String SPFileName, String SPKey,
                                                 int SPDefaultValue) {
        try {
            SharedPreferences sharedPref = getSharedPref(context, SPFileName);
            String encryptedData = sharedPref.getString(SPKey, String.valueOf(SPDefaultValue));
            String decryptedData = decrypt(context, encryptedData);
            if (decryptedData == null) {
                return SPDefaultValue;
            }
            // Decrypted text that is not a decimal int, such as "abc", makes parseInt throw. The
            // catch then clears every key in the file before returning the default.
            return Integer.parseInt(decryptedData);
        }catch (Exception e){
            removeAllFromSharedPref(context, SPFileName);
            return SPDefaultValue;
        }
    }

    public static boolean getBooleanFromSharedPreference(Context context, String SPFileName, String SPKey,
                                                         boolean SPDefaultValue) {
        try {
            SharedPreferences sharedPref = getSharedPref(context, SPFileName);
            String encryptedData = sharedPref.getString(SPKey, String.valueOf(SPDefaultValue));
            String decryptedData = decrypt(context, encryptedData);
            if (decryptedData == null) {
                return SPDefaultValue;
            }
            // parseBoolean gives true only for "true", ignoring case, and false for any other text
            // without throwing. So, unlike the int reader, odd content never clears the file here.
            return Boolean.parseBoolean(decryptedData);
        }catch (Exception e){
            removeAllFromSharedPref(context, SPFileName);
            return SPDefaultValue;
        }
    }

    //Retrieve all shared preference map
    public static Map<String, ?> getSharedPrefMap(Context context, String prefName) {
        // Returns the raw stored entries, so values are the encrypted Base64 strings written by
        // the add methods, not decrypted values. If reading throws, the file is cleared and an
        // empty map is returned.
        try {
            Map<String, ?> snoozeSharedPrefValueMap = new HashMap<>();
            SharedPreferences snoozeSharedPref = SharedPreferenceUtil.getSharedPref(context, prefName);
            snoozeSharedPrefValueMap = snoozeSharedPref.getAll();
            return snoozeSharedPrefValueMap;
        } catch (Exception e) {
            Map<String, ?> snoozeSharedPrefValueMap = new HashMap<>();
            removeAllFromSharedPref(context, prefName);
            return snoozeSharedPrefValueMap;
        }
    }

    /**
     * Clears every key in the named file. apply writes to disk asynchronously, and failures are
     * only logged.
     */
    public static void removeAllFromSharedPref(Context context, String prefName) {
        try {
            SharedPreferences settings = SharedPreferenceUtil.getSharedPref(context, prefName);
            settings.edit().clear().apply();
        } catch (Exception e) {
            Log.d(TAG, "removeAllFromSharedPref:Exception" + e.getLocalizedMessage());
        }
    }
}
