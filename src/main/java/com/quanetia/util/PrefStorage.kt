package com.quanetia.util

/** Another name under which the code reads and writes the app file. */
typealias PrefStorage = com.quanetia.storage.KeyValueStorage
