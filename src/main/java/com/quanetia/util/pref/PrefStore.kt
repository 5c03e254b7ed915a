package com.quanetia.util.pref

/** Another name under which the code reads and writes the app file. */
typealias PrefStore = com.quanetia.storage.KeyValueStorage
