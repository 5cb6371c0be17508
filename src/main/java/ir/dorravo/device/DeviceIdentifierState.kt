/*
 * Declares an internal class in the device package that has no members.
 */
package ir.dorravo.device

internal class DeviceIdentifierState
