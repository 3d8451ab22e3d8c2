/*
 * Loads the look counts on Dispatchers.IO, then, back on the caller's dispatcher, writes them and
 * the circle-cropped head image into the mine page.
 */
package com.ralritec.hzdy2.fragment

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MineFragment.fetchLookInfo() {
    val result = withContext(Dispatchers.IO) { requestLookCount(requireContext()) }
    // A null result leaves the views unchanged and shows no toast.
    if (result != null) {
        if (result.isSuccess() && result.data != null) {
            // For example, seeCount 5 gives "5人".
            requireView().findViewById<TextView>(R.id.tv_me_look).text = "${result.data.seeCount}人"
            requireView().findViewById<TextView>(R.id.tv_look_me).text = "${result.data.beSeeCount}人"
            Glide.with(requireContext()).load(result.data.headImageUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.mipmap.user_icon)
                .into(requireView().findViewById<ImageView>(R.id.img_user_icon))
        } else {
            // Falls back to a fixed text when the server sends no message.
            showToast(result.message ?: "获取数据失败")
        }
    }
}
