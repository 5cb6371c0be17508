package ir.dorravo.internal

/**
 * Takes no constructor arguments; ServerConfig is given one when built.
 */
class MetrixGlobalLifecycle
