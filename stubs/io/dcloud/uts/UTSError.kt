// Stand-in for the uni-app runtime: UTSError, the runtime's Error.
package io.dcloud.uts

open class UTSError(override val message: String = "") : Exception(message)
