/*
 * Builds the card list screen: it inflates the layout, gives the list a vertical layout manager
 * and one adapter, and passes each edit of the search box to that adapter's filter.
 */
package com.nordatec.allgr.recycleractionperform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.alldocuments.recycleractionperform.RecyclerViewAdapter
import com.nordatec.allgr.R

/**
 * The list of cards; what is typed in the search box filters it.
 */
class MyRecyclerViewFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_my_recycler_view, container, false)
        // requireActivity throws unless the fragment is attached, which holds during onCreateView.
        val adapter = RecyclerViewAdapter(requireActivity())

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Runs after every change, deletions included, with the whole current text, so clearing
        // the box filters with an empty query.
        view.findViewById<EditText>(R.id.search).doAfterTextChanged { query ->
            adapter.filter(query.toString())
        }
        return view
    }
}
