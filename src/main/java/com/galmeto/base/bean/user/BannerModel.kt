/*
 * An empty class with no fields or members.
 */
package com.galmeto.base.bean.user

class BannerModel
