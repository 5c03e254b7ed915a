/*
 * Saves a sensitive word list to the app's private files directory, one word per line, with the
 * file work running on the IO dispatcher.
 */
package com.quanetia.xindao.im

import com.quanetia.cookielib.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun writeWordsTask(type: Int, words: List<String>) {
    withContext(Dispatchers.IO) {
        try {
            // Type 2 writes the friend word list, any other type the group word list
            val file =
                File(
                    DeviceUtils.appContext().filesDir,
                    if (type == 2) "friendSensitiveWords" else "groupSensitiveWords"
                )
            // printWriter truncates the file, so each call replaces the whole list, and use closes
            // the writer even when writing throws.
            file.printWriter().use { out ->
                words.forEach { out.println(it) }
            }
        } catch (ignore: Exception) {
        }
    }
}
