/*
 * Stores and loads text files through androidx.security EncryptedFile, using a master key kept
 * under an alias in the Android keystore. Both operations fetch or create the same AES256-GCM
 * master key alias and use the same 4 KB-segment HKDF file scheme. Content written by encrypt can
 * therefore be read back by decrypt.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKeys
import java.io.File

object LibCipher {

    private var masterKeyAlias : String? = null

    //暗号化されたファイルを復号して中身を文字列で返す
    fun decrypt(context: Context, jsonFile: File) : String? {
        // getOrCreate returns the existing alias on later calls, so the key stays the same across
        // runs. The alias is stored in the shared object field on every call.
        masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        val ma = masterKeyAlias ?: throw Exception("Failed to decrypt file")

        val encryFiletype = EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        val encryptedFile = EncryptedFile.Builder(jsonFile, context, ma, encryFiletype).build()

        MMLog.d("dstep3")

        // The whole file is decrypted and read into memory as one string, using Kotlin's default
        // UTF-8, which matches the encoding encrypt writes.
        return encryptedFile.openFileInput().bufferedReader().use { it.readText() }
    }


    fun encrypt(context: Context, jsonFile: File, jsonContent : String) {

        masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        val ma = masterKeyAlias ?: throw Exception("Failed to encrypt file")

        val encryFiletype = EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        val encryptedFile = EncryptedFile.Builder(jsonFile, context, ma, encryFiletype).build()

        //既存のファイルを消してから書き込む
        jsonFile.delete()
        // EncryptedFile will not open an output stream over a file that already exists, which is
        // why the file is deleted just before this point.
        encryptedFile.openFileOutput().use {
            it.write(jsonContent.toByteArray(Charsets.UTF_8))
        }
    }
}
