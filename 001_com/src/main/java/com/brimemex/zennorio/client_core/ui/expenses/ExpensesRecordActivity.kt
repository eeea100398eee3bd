/*
 * Hosts the three record tabs in a ViewPager2 with a TabLayout. Tab titles come from one array
 * indexed by page position, so that array and createFragment must stay in the same order.
 */
package com.brimemex.zennorio.client_core.ui.expenses

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.databinding.ActivityExpensesRecordBinding
import com.brimemex.zennorio.common.base.BaseActivity

/**
 * 消费记录：the free-time, the recharge and the played-time records, one tab each.
 */
class ExpensesRecordActivity : BaseActivity() {

    private lateinit var binding: ActivityExpensesRecordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpensesRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        // Each index is a page position, and the array's size sets the page count; adding a tab
        // means extending both this array and createFragment.
        val titles = intArrayOf(R.string.cg_expenses_tab_free, R.string.cg_expenses_tab_recharge, R.string.cg_expenses_tab_consume)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size

            // Positions 0 and 1 are matched explicitly, and every other position falls to the
            // played-time tab.
            override fun createFragment(position: Int): Fragment =
                when (position) {
                    0 -> FreeObtainFragment()
                    1 -> RechargeObtainFragment()
                    else -> ExpensesConsumeFragment()
                }
        }
        // attach keeps tab selection and page swipes in step; each tab's title is looked up by its
        // position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.setText(titles[position]) }.attach()
    }
}
