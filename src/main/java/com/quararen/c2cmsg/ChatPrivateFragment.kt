/*
 * Shows a one-to-one chat as a list of message summaries and sends typed text through
 * C2cMessageViewModel. It reacts to the view model's LiveData: history goes before the rows
 * already shown, new and system messages are appended with a scroll to the end, a saved draft
 * refills the input, and a first-charge signal opens a dialog. Loading starts in setViewData,
 * after the observers are attached, and the draft is saved on every pause.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseFragment
import com.galmeto.base.adapter.BaseListAdapter
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.im.msg.IMMessage
import com.quararen.c2cmsg.viewModel.C2cMessageViewModel
import com.tencent.imsdk.TIMConversationType

class ChatPrivateFragment : BaseFragment<C2cMessageViewModel>() {
    private lateinit var input: EditText
    private lateinit var list: RecyclerView
    /**
     * Created once and reused, so isAdded tells whether it is already showing.
     */
    private val firstChargeDialog by lazy { FirstChargeDialog() }
    private val adapter = object : BaseListAdapter<IMMessage<*>>() {
        override fun layoutOf(viewType: Int) = R.layout.msgc2c_item_msg
        // Each row's view is a bare TextView; the user's own messages align to the end and others
        // to the start.
        override fun convert(holder: RecyclerView.ViewHolder, item: IMMessage<*>) {
            (holder.itemView as TextView).apply {
                text = item.summary
                gravity = if (item.isSelf) Gravity.END else Gravity.START
            }
        }
    }

    override fun requestLayoutId() = R.layout.msgc2c_fragment_chat

    override fun initData(argments: Bundle?) {}

    override fun initView(rootView: View) {
        input = rootView.findViewById(R.id.etInput)!!
        list = rootView.findViewById(R.id.rvMsg)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        rootView.findViewById<View>(R.id.btnSend)!!.setOnClickListener {
            val s = input.text.toString()
            // Blank input is neither sent nor cleared.
            if (s.isNotBlank()) {
                viewModel.sendTextMessage(s)
                input.setText("")
            }
        }
    }

    override fun observeLiveData() {
        // History is put in front: with rows [c, d] shown and [a, b] arriving, the list becomes
        // [a, b, c, d] as a new list.
        viewModel.msgListLiveData.observe(viewLifecycleOwner) { adapter.setNewData((it + adapter.data).toMutableList()) }
        // New and system messages are handled alike: each is appended on its own, then the list
        // scrolls to the last row.
        for (live in listOf(viewModel.newMsgLiveData, viewModel.systemMsgLiveData)) live.observe(viewLifecycleOwner) {
            adapter.addData(listOf(it))
            list.scrollToPosition(adapter.itemCount - 1)
        }
        // Replaces whatever has been typed with the saved draft.
        viewModel.draftMessageLiveData.observe(viewLifecycleOwner) { input.setText(it) }
        viewModel.firstChargeLiveData.observe(viewLifecycleOwner) {
            // Shown only if it is not already added, so repeated signals do not stack dialogs.
            if (!firstChargeDialog.isAdded) firstChargeDialog.show(childFragmentManager, "firstChargeDialog")
        }
    }

    /**
     * Runs after observeLiveData, so the results of startFetch reach observers that are already
     * attached.
     */
    override fun setViewData(savedInstanceState: Bundle?) = viewModel.startFetch()

    override fun onPause() {
        super.onPause()
        // Every pause, even a brief one, saves the current text, whether blank or not.
        viewModel.saveDraftMessage(input.text.toString())
    }

    /**
     * Builds a one-item popup anchored on the given view; no item listener is set, so picking the
     * item only closes the menu.
     */
    fun showReportMenu(anchor: View) = PopupMenu(requireContext(), anchor).run {
        menu.add(R.string.chat_report)
        show()
    }

    companion object {
        /**
         * The arguments hold conv_peer, audio and conv_type C2C; BaseFragment passes them to the
         * view model factory in onCreate.
         */
        fun newInstance(peerId: String, title: String, source: Int, type: Int, audio: Boolean) = ChatPrivateFragment().apply {
            arguments = Bundle().apply {
                putString("conv_peer", peerId)
                putBoolean("audio", audio)
                putSerializable("conv_type", TIMConversationType.C2C)
            }
        }
    }
}
