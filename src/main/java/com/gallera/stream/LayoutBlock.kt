/*
 * Holds one layout block's id, title, subtitle and fixed flag.
 */
package com.gallera.stream

class LayoutBlock(val id: String, val title: String, val sub: String, val fixed: Boolean = false)
