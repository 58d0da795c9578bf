/*
 * Shows image-and-text cards drawn from DataListProvider, narrows them with a search query, and
 * runs a per-item action after the user confirms a tap. filter replaces filteredDataList, and
 * binding, item count and click handling all read that list. A confirmed tap maps the filtered
 * position back to an index in the full dataList, looks that index up in ActionMap and runs the
 * action there. If no action runs, a toast with the reason is shown instead.
 */
package com.nordatec.alldocuments.recycleractionperform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.allgr.ConfirmationDialog
import com.nordatec.allgr.admob.LoadandShowInterAmol
import com.nordatec.allgr.databinding.CardItemBinding
import com.nordatec.allgr.recycleractionperform.ActionMap
import com.nordatec.allgr.recycleractionperform.DataListProvider
import java.util.Locale

class RecyclerViewAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    /**
     * The context must be an Activity, because both casts throw ClassCastException for any other
     * Context.
     */
    private val confirmationDialog = ConfirmationDialog(context as Activity)
    private val loadAndShowInterAmol = LoadandShowInterAmol(context as Activity)

    private var dataList: List<Pair<Int, SpannableString>> =
        DataListProvider.dataList
    /**
     * This starts as the same list as dataList; filter only swaps the reference and never mutates
     * either list.
     */
    private var filteredDataList: List<Pair<Int, SpannableString>> = dataList
    private val actionMap = ActionMap(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(filteredDataList[position])
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after a refilter; it is NO_POSITION while an update is pending.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {

                // handleClick gets an empty callback, and the dialog is shown right after it
                // without waiting.
                loadAndShowInterAmol.handleClick { }
                showConfirmationDialog(context as Activity, adapterPosition)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun showConfirmationDialog(activity: Activity, position: Int) {
        confirmationDialog.show(
            onConfirm = { startIntentForPosition(position) },
            onCancel = { /* Do nothing */ }
        )
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startIntentForPosition(originalPosition: Int) {
        // The index is found with indexOf, which uses Pair equality, so with duplicate pairs the
        // first match wins; for example, if the filtered list is [C] and C is dataList[2],
        // position 0 maps to 2.
        val originalIndex =
            filteredDataList.getOrNull(originalPosition)?.let { dataList.indexOf(it) }
        // originalIndex is null when the position is outside the filtered list, and -1 when the
        // item is missing from dataList.
        val errorMessageText = if (originalIndex != -1 && originalIndex != null) {
            try {
                // Get the action associated with this position
                val action = actionMap.actionMap[originalIndex]

                if (action != null) {
                    action.invoke()
                    // The early return skips the toast once an action has run.
                    return
                } else {
                    "Invalid position"
                }
            } catch (e: Exception) {
                "Error: ${e.message}"
            }
        } else {
            "Data not found for this position"
        }

        // Show toast if no action could be run
        showToast(errorMessageText)
    }




    /**
     * The count follows the filtered list, so it shrinks while a query is active.
     */
    override fun getItemCount(): Int = filteredDataList.size
    inner class ViewHolder(private val binding: CardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Pair<Int, SpannableString>?) {
            // A null pair leaves the views showing whatever a recycled holder displayed before.
            data?.let {
                binding. imageView.setImageResource(it.first)
               binding.textView.text = it.second
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @RequiresApi(Build.VERSION_CODES.O)
    fun filter(query: String) {
        // A query that is empty or only whitespace restores the full list.
        val lowerCaseQuery = query.trim().lowercase(Locale.getDefault())

        filteredDataList = if (lowerCaseQuery.isEmpty()) {
            dataList
        } else {
            // Words are split on runs of whitespace, and an item is kept only if its lowercased
            // text contains every word.
            val queryWords = lowerCaseQuery.split("\\s+".toRegex())

            // Filter data list
            dataList.filter { data ->
                val loweredData = data.second.toString().lowercase(Locale.getDefault())
                queryWords.all { word ->
                    loweredData.contains(word) ||
                            lowerCaseQuery.matches("-?\\d+(\\.\\d+)?".toRegex()) &&
                            loweredData.contains(lowerCaseQuery)
                }
            }.sortedWith(compareBy { data ->
                // Sort by earliest match position when every word matches, else by the item's first value
                val loweredData = data.second.toString().lowercase(Locale.getDefault())

                // Each word's first position is computed; for "pdf file" against "open pdf file"
                // the positions are [5, 9], so the key is 5. sortedWith is stable, so equal keys
                // keep dataList order.
                val indices = queryWords.map { loweredData.indexOf(it) }
                val firstIndex = if (indices.all { it >= 0 }) indices.minOrNull() ?: data.first else data.first
                firstIndex
            })
        }

        // The whole list reference changes, so every row is rebound.
        notifyDataSetChanged()
    }

}
