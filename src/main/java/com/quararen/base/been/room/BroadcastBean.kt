/*
 * An empty class with no fields or members.
 */
package com.quararen.base.been.room

class BroadcastBean
