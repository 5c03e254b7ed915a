/*
 * Builds an alert dialog from a scene passed as JSON in the arguments. The title is the scene's
 * name, the message is its description followed by one line per task, and a single button
 * dismisses it.
 */
package com.quanetia.xindao.graph

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.graph.GraphSceneMissionBean

/** A scene of the graph and its tasks, done or not (its GraphSceneMissionBean as JSON under "extras_data"). */
class MissionDetailDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val scene = fromJson(arguments?.getString("extras_data"), GraphSceneMissionBean::class.java)
        // A task with status 1 is marked "✓ " and any other status "○ ". A missing scene or list
        // gives an empty string, which still joins after the description.
        val tasks = scene?.list.orEmpty().joinToString("\n") { (if (it.status == 1) "✓ " else "○ ") + it.name }
        // The message uses detailDesc, falls back to homeDesc, and leaves out the description when
        // both are null.
        return AlertDialog.Builder(requireContext())
            .setTitle(scene?.name)
            .setMessage(listOfNotNull(scene?.detailDesc ?: scene?.homeDesc, tasks).joinToString("\n\n"))
            .setPositiveButton("好的", null)
            .create()
    }
}
