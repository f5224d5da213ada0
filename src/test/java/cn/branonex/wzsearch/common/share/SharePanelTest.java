/*
 * Tests the share panel from data to clipboard. A test provider's channel array goes through
 * getShareChannel to become buttons, ShareViewFactory lays them in a grid whose tap listener
 * receives the tapped channel, and ShareCopyLinkManager puts the provider's link on the clipboard.
 */
package cn.branonex.wzsearch.common.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import cn.branonex.wzsearch.common.share.manager.ShareCopyLinkManager;
import cn.branonex.wzsearch.common.share.model.ShareModel;
import cn.branonex.wzsearch.common.share.model.ShareViewModel;
import cn.branonex.wzsearch.common.share.view.ShareViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The share panel lists the channels a provider offers; tapping one hands its channel on, and the
 * copy-link channel puts the shared link on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /**
     * A provider the test fills directly: initShareChannel returns whatever array the test set,
     * and getShareModel gives the same link for every channel.
     */
    private static class Provider extends AShareDataProvider {
        EnumShareChannel[] channels;

        @Override
        protected EnumShareChannel[] initShareChannel() {
            return channels;
        }

        @Override
        protected ShareModel getShareModel(EnumShareChannel channel) {
            ShareModel model = new ShareModel();
            model.setLink("http://forum.example/topic/42");
            return model;
        }
    }

    @Test
    public void tappedChannelIsHandedOnAndCopyLinkFillsTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        Provider provider = new Provider();
        // Four channels are given, including Sina and a second Weixin, to see which turn into
        // buttons.
        provider.channels = new EnumShareChannel[]{EnumShareChannel.TYPE_WEIXIN, EnumShareChannel.TYPE_SINA,
                EnumShareChannel.TYPE_COPY_LINK, EnumShareChannel.TYPE_WEIXIN};

        // Sina has no button; a repeated channel gives a repeated button, in the given order.
        List<ShareViewModel> buttons = provider.getShareChannel();
        // Four channels in, three buttons out: Sina is dropped and the repeated Weixin is kept.
        assertEquals(3, buttons.size());
        assertEquals("微信", buttons.get(0).getName());
        assertEquals(EnumShareChannel.TYPE_COPY_LINK, buttons.get(1).getType());
        assertEquals(EnumShareChannel.TYPE_WEIXIN, buttons.get(2).getType());

        ShareViewFactory factory = new ShareViewFactory(context);
        final EnumShareChannel[] tapped = new EnumShareChannel[1];
        factory.setOnShareViewClickListener(new ShareViewFactory.OnShareViewClickListener() {
            @Override
            public void onClick(Context c, EnumShareChannel channel, EnumShareType type) {
                tapped[0] = channel;
            }
        });
        // The grid has one cell per button, and the tap listener set above receives the tapped
        // cell's channel.
        GridView grid = (GridView) factory.factoryShareView(null, buttons);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the copy-link button, the second of the three.
        grid.performItemClick(null, 1, 1);
        assertEquals(EnumShareChannel.TYPE_COPY_LINK, tapped[0]);

        // The model the provider gives for the tapped channel is passed to the copy-link manager,
        // which fills the system clipboard.
        new ShareCopyLinkManager(context).share(provider.getShareModel(tapped[0]));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://forum.example/topic/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With no channel array, getShareChannel gives null rather than an empty list.
        provider.channels = null;
        assertNull(provider.getShareChannel());
    }
}
