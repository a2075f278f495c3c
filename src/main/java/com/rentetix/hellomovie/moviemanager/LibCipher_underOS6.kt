/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * a keyword string directly as the key. encrypt runs AES, then Base64, then URL-encoding. decrypt
 * undoes these in reverse order: URL-decoding, then Base64, then AES. Both directions use the same
 * IV from iv(), which keeps them matched.
 */
package com.rentetix.hellomovie.moviemanager

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LibCipher_underOS6 {

    val TAG = "LibCipher_underOS6"

    //イニシャルベクターを作るだけのやつ ただしバイト配列だけ
    private fun iv() : ByteArray{
        // The IV is 16 bytes long, the AES block size, which CBC requires. A different length
        // makes cipher.init throw.
        return ByteArray(16)
    }

    //復号化
    private fun base_decrypt(byteText: ByteArray, keyword: String): ByteArray {

        // SecretKeySpec takes the keyword's UTF-8 bytes as they are. The keyword must therefore
        // encode to exactly 16, 24 or 32 bytes, or init throws InvalidKeyException.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        //暗号の秘密鍵なっちゃう変数
        val key = SecretKeySpec(keyword.toByteArray(Charsets.UTF_8), "AES")

        //暗号を復号化するように初期化する
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv()))

        //暗号を解析して返す
        return cipher.doFinal(byteText)

    }

    //暗号化か読み込んだ文字を暗号でバイト配列にするやつ
    private fun base_encrypt(textBody: String, keyword: String): ByteArray {

        val textBody_buff = textBody.toByteArray(Charsets.UTF_8)
        val keyword_buff = keyword.toByteArray(Charsets.UTF_8)

        // 暗号化のadapter：AES/CBC/PKCS5Padding
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        //暗号の秘密鍵なっちゃう変数
        val key = SecretKeySpec(keyword_buff, "AES")

        //暗号を暗号化するように初期化する
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv()))

        //暗号ができところで返す
        return cipher.doFinal(textBody_buff)

    }

    //ふくごか
    fun decrypt(textBase64: String, keyword: String): String {

        // URL-decoding comes first, turning sequences such as %2B and %0A back into the '+'
        // characters and line breaks that Base64.DEFAULT produced.
        val textBody: ByteArray =
            android.util.Base64.decode( // text(base64) を byte_array に変換する
                java.net.URLDecoder.decode(textBase64, "UTF-8"), android.util.Base64.DEFAULT)

        return String(base_decrypt(textBody, keyword), Charsets.UTF_8) //復号化

    }

    //暗号化
    fun encrypt(text: String, keyword: String): String {

        val sealed  = base_encrypt(text, keyword)
        // Base64.DEFAULT breaks long output into lines, and URLEncoder then escapes those line
        // breaks, '+', '/' and '=', so the result can travel as a single URL-safe token.
        return java.net.URLEncoder.encode(android.util.Base64.encodeToString(sealed, android.util.Base64.DEFAULT), "UTF-8")
    }

}
