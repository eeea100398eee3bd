/*
 * Shows an update prompt built from the UpdateInfo argument. On confirm it either opens the
 * official page or hands the package url to DownloadService, swapping the buttons for a progress
 * row. The anonymous ResultCallback then drives that row: onStatus reports a percentage, onMessage
 * fills the bar and shows text, and onFailure brings the buttons back. A forced update (force ==
 * 1) removes the close button and blocks back and outside taps, leaving the positive button as the
 * only action.
 */
package com.brimemex.zennorio.client_core.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.UpdateInfo
import com.brimemex.zennorio.client_core.biz.DownloadService
import com.brimemex.zennorio.client_core.biz.callback.ResultCallback
import com.brimemex.zennorio.client_core.databinding.CgFragmentUpdateBinding
import com.brimemex.zennorio.common.base.BaseDialogFragment
import com.brimemex.zennorio.common.util.DeviceAppUtils
import com.brimemex.zennorio.common.util.ToastUtils

/**
 * 更新提示 (argument "update_info"): the new version and its note; positive downloads the package
 * with its progress shown, or opens the official page when there is no package url; negative
 * closes, and is hidden for a forced update (force == 1).
 */
class UpdateDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView and read by onViewReady and every callback, so it must not be used
     * before the view is inflated.
     */
    private lateinit var binding: CgFragmentUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment only applies setStyle before its dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CgFragmentUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // With no UpdateInfo there is nothing to show, so the dialog closes at once.
        // dismissAllowingStateLoss still works if this runs after the state was saved.
        val info = arguments?.getParcelable<UpdateInfo>("update_info") ?: return dismissAllowingStateLoss()
        // Only force == 1 blocks back and outside taps; any other value, 0 included, lets the user
        // leave.
        isCancelable = info.force != 1
        binding.title.text = info.appVersion
        binding.content.text = info.alert
        // The progress row stays hidden until a download actually starts.
        binding.progressLayout.visibility = View.GONE
        binding.negativeLayout.visibility = if (info.force == 1) View.GONE else View.VISIBLE
        binding.negative.setOnClickListener { dismissAllowingStateLoss() }
        binding.positive.setOnClickListener {
            // isEmpty treats null and "" alike: both open officialUrl and leave the dialog on
            // screen.
            if (TextUtils.isEmpty(info.url)) {
                DeviceAppUtils.openUrl(requireActivity(), info.officialUrl)
                return@setOnClickListener
            }
            // Hiding the buttons means this dialog cannot start the same download twice while one
            // is running.
            binding.buttonLayout.visibility = View.GONE
            binding.progressLayout.visibility = View.VISIBLE
            DownloadService.getInstance().download(requireContext(), info.url, object : ResultCallback {
                override fun onStatus(status: Int) {
                    // The status is used directly as a percentage, e.g. 42 puts the bar at 42 and
                    // shows "42%".
                    binding.progressBar.progress = status
                    binding.tvProgress.text = "$status%"
                }

                override fun onMessage(message: String) {
                    // A message marks the bar full and replaces the percent text with the message.
                    binding.progressBar.progress = 100
                    binding.tvProgress.text = message
                }

                override fun onFailure(err: Int, message: String) {
                    // Bringing the buttons back lets the user retry, or close the dialog when the
                    // update is not forced.
                    binding.progressLayout.visibility = View.GONE
                    binding.buttonLayout.visibility = View.VISIBLE
                    ToastUtils.showToast(context, message)
                }
            })
        }
    }
}
