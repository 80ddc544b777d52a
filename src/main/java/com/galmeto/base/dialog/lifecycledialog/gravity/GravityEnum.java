/*
 * A single-value enum taken by applyGravityStyle.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity;

public enum GravityEnum { Center }
