/*
 * Plain data holders. DynamicBean alone is Serializable, which DynamicActivity needs to read it
 * back with getSerializableExtra.
 */
package com.galmeto.base.bean

import java.io.Serializable

class SmUserAttribute(val rem: Int)
class CustomAnchorBean(val uid: String, val nickname: String, val avatar: String, val age: Int, val city: String, val sign: String)
/**
 * video is nullable; the other fields are not.
 */
class DynamicBean(val id: String, val content: String, val type: String, val img: String, val video: String?, val likes: Int) : Serializable
class ChargeDialogModel(val id: String?, val cash: String, val img_url: String?, val button_img: String?)
class FirstChangeModel(val uid: String, val is_recharge: Int)
class SmsOverseas(val smsId: String)
/**
 * The classes from here down have no fields.
 */
class DrawFreeBean
class HighRecomModel
class MangerModel
class NewEnterModel
