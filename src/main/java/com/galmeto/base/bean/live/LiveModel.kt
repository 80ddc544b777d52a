/*
 * Three empty classes with no fields or members.
 */
package com.galmeto.base.bean.live

class LiveModel
class VoiceHostModel
class VoiceModel
