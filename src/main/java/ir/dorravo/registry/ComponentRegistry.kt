/*
 * Holds the referrer and internal components; reading either before it is set throws.
 */
package ir.dorravo.registry

import ir.dorravo.internal.di.MetrixInternalComponent

/**
 * Filled by the start.
 */
object ComponentRegistry {
    lateinit var referrerComponent: ReferrerComponent
    lateinit var metrixInternalComponent: MetrixInternalComponent
}
