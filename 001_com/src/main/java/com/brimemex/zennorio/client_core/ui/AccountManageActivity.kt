/*
 * Shows a list of account actions and closes itself when the user logs out. initLayout inflates
 * the view binding and sets it as the content. initPage reads mBinding, so it only works after
 * initLayout has run; it wires the back button and fills the RecyclerView from
 * getAccountManageItems. initData subscribes to LogoutEvent for the life of this activity. Each
 * list item pairs an icon and a title with a lambda that holds its action.
 */
package com.brimemex.zennorio.client_core.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.AccountManageAdapter
import com.brimemex.zennorio.client_core.adapter.SpaceItemDecoration
import com.brimemex.zennorio.client_core.bean.AccountManageItem
import com.brimemex.zennorio.client_core.bean.event.LogoutEvent
import com.brimemex.zennorio.client_core.databinding.ActivityAccountManageBinding
import com.brimemex.zennorio.client_core.ui.expenses.ExpensesRecordActivity
import com.brimemex.zennorio.common.base.BaseKtActivity
import com.brimemex.onefunction.open.OneFunctionSDK
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI
import com.wellevia.activity.ActivitySDK

class AccountManageActivity : BaseKtActivity() {
    private lateinit var mBinding: ActivityAccountManageBinding

    /**
     * Builds five entries. The order in which they are added here is the order of the list handed
     * to the adapter.
     */
    private fun getAccountManageItems(): List<AccountManageItem> {
        val accountManageItems = mutableListOf<AccountManageItem>()
        // The account security entry hands off to the SDK's user center.
        accountManageItems.add(
            AccountManageItem(
                iconId = R.drawable.cg_ic_account_security,
                title = getString(R.string.cg_account_security),
                function = {
                    OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().openUserCenter()
                }
            )
        )
        // The expenses record entry starts ExpensesRecordActivity as a new screen on top of this
        // one.
        accountManageItems.add(
            AccountManageItem(
                iconId = R.drawable.cg_ic_expenses_record,
                title = getString(R.string.cg_expenses_record),
                function = {
                    context.startActivity(Intent(context, ExpensesRecordActivity::class.java))
                }
            )
        )
        // The feedback entry opens a web page whose host comes from a system property, with a
        // fixed default, plus a fixed path. It casts context to Activity because the web view call
        // needs one.
        accountManageItems.add(
            AccountManageItem(
                iconId = R.drawable.cg_ic_feedback,
                title = getString(R.string.cg_feedback),
                function = {
                    ActivitySDK.getInstance().showWebViewWithUrl(
                        context as Activity,
                        System.getProperty("url.support.service.example", "https://support.service.example") + "/m/sdk_kf3/index.html"
                    )
                }
            )
        )
        // The agreement entry lets the SDK show its compliance page in a web view; this also needs
        // context as an Activity.
        accountManageItems.add(
            AccountManageItem(
                iconId = R.drawable.cg_ic_agreement,
                title = getString(R.string.cg_about_agreement),
                function = {
                    OneFunctionSDK.extensionAPI().openComplianceOnWebView(context as Activity)
                }
            )
        )
        // The description entry opens DescDialog through the support fragment manager, with its
        // title and content taken from string resources.
        accountManageItems.add(
            AccountManageItem(
                iconId = R.drawable.cg_ic_description,
                title = getString(R.string.cg_about_description),
                function = {
                    DescDialog.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        title = context.getString(R.string.cg_desc_settings_title),
                        content = context.getString(R.string.cg_desc_settings_content)
                    )
                }
            )
        )
        return accountManageItems
    }

    override fun initLayout() {
        mBinding = ActivityAccountManageBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    /**
     * Gives the base class the same layout that initLayout inflates through the binding.
     */
    override fun getLayoutResId2(): Int {
        return R.layout.activity_account_manage
    }

    override fun initData() {
        // observe(this) ties the subscription to this activity's lifecycle, so it ends when the
        // activity is destroyed. Any LogoutEvent closes the screen, whatever its payload.
        LiveEventBus.get(LogoutEvent::class.java).observe(this) {
            finish()
        }
    }

    override fun initPage() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.rvAccountManage.addItemDecoration(SpaceItemDecoration(12))
        mBinding.rvAccountManage.layoutManager = LinearLayoutManager(context)
        // Items are built here rather than in a field initializer because getString needs the
        // activity's resources to be ready.
        val accountManageItems = getAccountManageItems()
        val manageAdapter = AccountManageAdapter(accountManageItems)
        mBinding.rvAccountManage.adapter = manageAdapter
    }
}
