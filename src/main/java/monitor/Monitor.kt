/*
 * File-private monitorEnter and monitorExit stubs; each throws UnsupportedOperationException
 * whenever it is called.
 */
package monitor

private inline fun monitorEnter(o: Any): Unit = throw UnsupportedOperationException("This function can only be used privately")
private inline fun monitorExit(o: Any): Unit = throw UnsupportedOperationException("This function can only be used privately")
