/*
 * An annotation carrying one ThreadStrategy value, MAIN or IO, as observeThread.
 */
package com.quararen.renovace2.thread

annotation class RenovaceThread(val observeThread: ThreadStrategy)

enum class ThreadStrategy { MAIN, IO }
