package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.util.ToastUtils;

/**
 * The QR scan pages: the confirm screen of a scanned PC login code. Scanning itself needs the
 * camera's picture decoded, which this program does not have: a scan page without a code tells
 * the user and closes.
 */
public class ScanCodeActivity extends ActivityContainer {

    public static Intent newIntent(Context context, Class<? extends Fragment> fragment, Bundle args) {
        return intentFor(context, ScanCodeActivity.class, fragment, args);
    }

    public static void start(Context context) {
        context.startActivity(intentFor(context, ScanCodeActivity.class, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(EXTRA_FRAGMENT) == null) {
            ToastUtils.show(this, ResourceUtil.getString(this, "lib_acquire_bitmap_fail"));
            finish();
        }
    }
}
