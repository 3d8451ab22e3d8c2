/*
 * Extension on HomeFragment that fetches the free-test counts on the IO dispatcher, then shows or
 * hides the free count card. A failed request shows the network error toast and leaves the card as
 * it was. Only a successful response with data decides the card's visibility and text.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.loadFreeCount(){
    val entity = withContext(Dispatchers.IO) {
        try {
            RetrofitService.default.getFreeCount()
        } catch (e: Exception) {
            // Switches to the main dispatcher itself, so it can be called from inside this IO
            // block.
            showNetworkError()
            null
        }
    }
    entity?.let {
        if (it.isSuccess() && it.data != null) {
            val freeCount = it.data
            if (freeCount.freeTestCount > 0 || freeCount.orderErrorCount > 0) {
                requireView().findViewById<CardView>(R.id.free_count_card).visibility =
                    View.VISIBLE
                // Example: 2 free tests and 1 order error give the text (2+1); 0 and 3 still show
                // the card, as (0+3).
                if (freeCount.orderErrorCount > 0) {
                    requireView().findViewById<TextView>(R.id.free_count_text).text =
                        "您还有(${freeCount.freeTestCount}+${freeCount.orderErrorCount})次免费检测的机会"
                } else {
                    requireView().findViewById<TextView>(R.id.free_count_text).text =
                        "您还有${freeCount.freeTestCount}次免费检测的机会"
                }
            } else {
                requireView().findViewById<CardView>(R.id.free_count_card).visibility =
                    View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.free_count_card).visibility =
                View.GONE
        }
    }
}
