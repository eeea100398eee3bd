/*
 * Checks how NodeListCallback merges locally pinged nodes with the backend's node status list. A
 * node is kept only if both sides have it, and it takes its status from the backend. The kept
 * nodes reach HomeViewModel's node LiveData sorted by status, then by ping.
 */
package com.brimemex.zennorio.client_core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimemex.zennorio.client_core.bean.NodeBean;
import com.brimemex.zennorio.client_core.bean.NodeItem;
import com.brimemex.zennorio.client_core.bean.ResponseCommon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.InitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import androidx.test.core.app.ApplicationProvider;

/** The node list rule: the cloud SDK's nodes that the backend lists, by load, then by ping. */
@RunWith(RobolectricTestRunner.class)
public class NodeListCallbackTest {

    private static NodeBean node(String id, String ping) {
        NodeBean node = new NodeBean();
        node.nodeId = id;
        node.pingResult = ping;
        return node;
    }

    @Test
    public void keepsTheNodesTheBackendListsOrderedByLoadThenPing() {
        ApiServiceManager.getInstance().init(ApplicationProvider.getApplicationContext(), new InitConfig.Builder().build());
        HomeViewModel model = new HomeViewModel();
        List<NodeBean> local = new ArrayList<>();
        local.add(node("n1", "40"));
        local.add(node("n2", "15"));
        local.add(node("n3", "5"));
        local.add(node("n4", "1"));
        // n4 is only local and n9 is only on the backend, so both drop out. n1 and n2 share status
        // 0 and sort by ping, 15 before 40. n3 has the lowest ping, 5, but comes last on status 2.
        ResponseCommon<List<NodeItem>> response = new Gson().fromJson(
                "{\"code\":0,\"result\":[{\"node\":\"n1\",\"nodeStatus\":0},{\"node\":\"n2\",\"nodeStatus\":0},"
                        + "{\"node\":\"n3\",\"nodeStatus\":2},{\"node\":\"n9\",\"nodeStatus\":0}]}",
                new TypeToken<ResponseCommon<List<NodeItem>>>() { }.getType());

        new NodeListCallback(local, model).onSuccess(response);
        // The list is read only after the main looper is idled, so any value posted to it on the
        // main thread is in place.
        shadowOf(Looper.getMainLooper()).idle();

        List<NodeBean> nodes = model.getNodeListLiveData().getValue();
        assertEquals(3, nodes.size());
        assertEquals("n2", nodes.get(0).nodeId);
        assertEquals("n1", nodes.get(1).nodeId);
        assertEquals("n3", nodes.get(2).nodeId);
        assertEquals(2, nodes.get(2).nodeStatus);
    }
}
