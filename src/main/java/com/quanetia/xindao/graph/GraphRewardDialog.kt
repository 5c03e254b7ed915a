package com.quanetia.xindao.graph

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.graph.GraphRewardBean

/** Shows what a collected part of the graph paid (its GraphRewardBean as JSON under "extras_data"). */
class GraphRewardDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val reward = fromJson(arguments?.getString("extras_data"), GraphRewardBean::class.java)
        return AlertDialog.Builder(requireContext())
            .setMessage("获得贝壳 x${reward?.shellCount ?: 0}，心之碎片 x${reward?.fragmentCount ?: 0}")
            .setPositiveButton("好的", null)
            .create()
    }
}

/** Tells the user the graph's final reward (心之衣) is received. */
class GraphRewardOpenedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage("心之衣已领取").setPositiveButton("好的", null).create()
}

/** Asks to claim the graph's final reward; 领取 asks the host's [GraphHomeVM] to receive it. */
class GraphRewardClaimDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("集齐心之碎片，领取心之衣")
            .setPositiveButton("领取") { _, _ ->
                LiveDataBinder.sharedViewModel(requireActivity(), GraphHomeVM::class.java).receiveReward()
            }
            .setNegativeButton("取消", null)
            .create()
}
