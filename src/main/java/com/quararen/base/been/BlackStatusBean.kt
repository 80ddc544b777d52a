/*
 * A status code with an optional message, plus an empty class.
 */
package com.quararen.base.been

class BlackStatusBean(val status: Int, val msg: String?)
class RoomRankBean
