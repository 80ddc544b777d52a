/*
 * Keeps one shared mutable integer, tourist, at zero until assigned.
 */
package com.galmeto.base

object ConsConfig {
    var tourist = 0
}
