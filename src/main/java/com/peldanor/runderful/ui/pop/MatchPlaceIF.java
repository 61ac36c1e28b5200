/*
 * Declares an empty interface with no methods.
 */
package com.peldanor.runderful.ui.pop;

public interface MatchPlaceIF {
}
