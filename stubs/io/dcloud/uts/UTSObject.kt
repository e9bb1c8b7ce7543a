// Stand-in for the uni-app runtime: UTSObject, the base of the plug-in's typed objects, and @JsonNotNull.
package io.dcloud.uts

/** Base class of typed objects; JSON.stringify and console.log write their properties. */
open class UTSObject

/** Marks a property as never null in JSON; it carries no behaviour here. */
annotation class JsonNotNull
