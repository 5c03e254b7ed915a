package app.log

/**
 * Where LogManager's log output goes; set with LogManager.setLogImp.
 */
interface LogImp

/**
 * The output LogManager starts with, until a caller sets its own.
 */
class DefaultLogImp : LogImp
