/*
 * Declares an internal class with no members, built without arguments.
 */
package ir.dorravo.device.identifier

internal class OpenDeviceIdentifierClient
