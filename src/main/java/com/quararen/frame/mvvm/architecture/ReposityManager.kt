/*
 * A process-wide cache that builds each repository class once through its no-argument constructor
 * and returns that same instance on later calls; lookups are synchronized.
 */
package com.quararen.frame.mvvm.architecture

class ReposityManager {
    private val repos = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> obtainReposity(cls: Class<T>): T = repos.getOrPut(cls) { cls.newInstance()!! } as T

    companion object {
        private val instance = ReposityManager()
        @JvmStatic
        fun getInstance() = instance
    }
}
