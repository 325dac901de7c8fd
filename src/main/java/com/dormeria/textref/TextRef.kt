/*
 * Wraps displayable text as a plain string.
 */
package com.dormeria.textref

data class TextRef(val text: String)
