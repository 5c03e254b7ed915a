/*
 * Loads the emoji list from the face-emoji.json asset once and serves it from a shared in-memory
 * list afterwards.
 */
package com.quanetia.xindao.resource.kitty

import android.content.Context
import android.content.res.AssetManager
import com.quanetia.util.json.GsonHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object EmojiLoader {

    var cachedEmojis = arrayListOf<EmojiBean>()

    fun loadEmojis(context: Context): List<EmojiBean> {
        // Loading runs only while the cache is empty; any read or parse failure leaves it empty,
        // so the next call tries again.
        if (cachedEmojis.isNullOrEmpty()) {
            var bf: BufferedReader? = null
            try {
                val assetManager: AssetManager = context.assets
                val input: InputStream = assetManager.open("face-emoji.json")
                val sb = StringBuffer()
                bf = BufferedReader(InputStreamReader(input, Charsets.UTF_8))
                // Lines are joined without separators, which is enough for JSON because its line
                // breaks are only whitespace between tokens.
                var line: String? = bf.readLine()
                while (line != null) {
                    sb.append(line)
                    line = bf.readLine()
                }

                val emojis = try {
                    GsonHelper.getGson().fromJson(sb.toString(), EmojiMeta::class.java)
                } catch (e: Exception) {
                    null
                }
                emojis?.let {
                    cachedEmojis.addAll(it.face_emoji)
                }
            } catch (e: Exception) {
                // 静默处理
            } finally {
                try {
                    bf?.close()
                } catch (e: IOException) {
                    // 静默处理
                }
            }
        }
        // The same mutable list is returned on every call, so changes made by a caller show up in
        // later results.
        return cachedEmojis
    }
}
