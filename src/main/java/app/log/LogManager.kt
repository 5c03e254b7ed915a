/*
 * Process-wide holder for a logging on/off flag and the LogImp in use, whose setters return the
 * object so calls can be chained.
 */
package app.log

object LogManager {

    private var enabled = false

    private var logImp: LogImp? = DefaultLogImp()

    fun isEnabled(): Boolean = enabled

    fun setEnabled(isEnabled: Boolean): LogManager {
        this.enabled = isEnabled
        return this
    }

    fun setLogImp(logImp: LogImp): LogManager {
        this.logImp = logImp
        return this
    }

    fun getLogImp(): LogImp? = logImp
}
