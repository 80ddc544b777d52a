/*
 * A plain ItemTouchHelper subtype that CardLayoutManager attaches to its RecyclerView.
 */
package com.calrovel.live.outroom.cardlib.utils

import androidx.recyclerview.widget.ItemTouchHelper

class ReItemTouchHelper(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback)
