/*
 * Builds the forum's bottom-sheet menus and a confirm dialog through static factory methods. Menu
 * entries are DialogItem objects, added in display order, and moderation entries carry an ITEM_ID
 * value as their position. Two bitmasks decide the moderation menus: threadType describes the
 * thread's state and picks the labels, and editPosition lists the actions allowed, with zero
 * meaning the full menu. Authorship is checked against the user id stored in PrefsProvider.
 */
package cn.branonex.drivingtest.ui.bbs.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.DialogItem;

import java.util.ArrayList;
import java.util.List;

public class BbsDialogFactory {

    /**
     * Position values for thread-management entries; createReplyMenu reuses 1 for its delete entry
     * and a literal 2 for its blacklist entry.
     */
    public static final int ITEM_ID_STICKY         = 1;
    public static final int ITEM_ID_ESSENCE        = 2;
    public static final int ITEM_ID_RECOMMEND      = 3;
    public static final int ITEM_ID_DELETE         = 4;
    public static final int ITEM_ID_BLACKLIST      = 5;
    public static final int ITEM_ID_6              = 6;
    public static final int ITEM_ID_LOCK           = 7;
    public static final int ITEM_ID_8              = 8;
    public static final int ITEM_ID_EDIT           = 9;
    public static final int ITEM_ID_EDIT_TAG       = 10;
    public static final int ITEM_ID_11             = 11;


    public static final int SORT_TYPE_TIME = 1;
    public static final int SORT_TYPE_REPLY = 2;

    public static final int VIEW_MODE_LIST = 1;
    public static final int VIEW_MODE_GRID = 2;

    /**
     * The message is shown as the dialog title; the cancel button has no listener, so it only
     * dismisses the dialog.
     */
    public static AlertDialog createConfirmDialog(Context context, String msg, DialogInterface.OnClickListener callback) {
        return AlertDialogUtils.createAlertDialogBuilder(context)
                .setTitle(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", callback)
                .create();
    }

    /**
     * isSc switches both labels between the activity and topic wording; these entries get a label
     * and colour but no position.
     */
    public static BottomListDialog createEditDeleteMenu(Context context, boolean isSc) {
        List<DialogItem> list = new ArrayList<DialogItem>();
        DialogItem item = new DialogItem(isSc ? "编辑活动" : "编辑话题", R.color.forum_dan_blue);
        DialogItem item1 = new DialogItem(isSc ? "删除活动" : "删除话题", R.color.forum_dan_blue);
        list.add(item);
        list.add(item1);
        return new BottomListDialog(context, list);
    }
    
    /**
     * Single-entry menu with no position set.
     */
    public static BottomListDialog createMyActivityMenu(Context context) {
        List<DialogItem> lis = new ArrayList<DialogItem>();
        DialogItem myactivity = new DialogItem();
        myactivity.setName("我的活动");
        lis.add(myactivity);
        return new BottomListDialog(context, lis);
    }

    /**
     * The delete entry carries position 1 and the blacklist entry position 2. A blackStatus of 0
     * labels the latter as delete-and-blacklist; any other value labels it as lifting the
     * blacklist.
     */
    public static BottomListDialog createReplyMenu(Context context, int blackStatus, int editPosition) {
        List<DialogItem> list = new ArrayList<DialogItem>();
        DialogItem deleteReply = new DialogItem();
        deleteReply.setName("删除回复");
        deleteReply.setPosition(ITEM_ID_STICKY);
        DialogItem addBlack = new DialogItem();
        addBlack.setPosition(2);
        if(blackStatus == 0) {
            addBlack.setName("删除并关小黑屋");
        } else {
            addBlack.setName("取消关闭小黑屋");
        }
        // A positive editPosition filters by bit: 8 allows delete and 16 allows blacklist, so 24
        // shows both, 8 shows only delete and 4 gives an empty menu. Zero or a negative value
        // shows both entries.
        if(editPosition > 0){
            if((editPosition & 8) == 8){
                list.add(deleteReply);
            }
            if((editPosition & 16) == 16){
                list.add(addBlack);
            }
        }else {
            list.add(deleteReply);
            list.add(addBlack);
        }
        return new BottomListDialog(context, list);
    }

    /**
     * Every entry is built up front; editPosition, role and authorship then decide which entries
     * enter the list and in what order.
     */
    public static BottomListDialog createThreadManageMenu(Context context, String authorId, int threadType, int blackStatus, boolean isEdit, int editPosition, int role) {
        List<DialogItem> list = new ArrayList<DialogItem>();
        String type = "话题";
        // threadType bits pick the labels. 0x800 switches the wording from topic to activity. Bits
        // 1, 8 and 0x20 (sticky, essence, locked) each flip their entry to the undo label, and bit
        // 4 relabels delete as already deleted.
        if ((threadType & 0x800) == 0x800) {
            type = "活动";
        }

        DialogItem item1 = new DialogItem();
        item1.setPosition(ITEM_ID_STICKY);
        boolean isSticky = (threadType & 1) > 0;
        if (isSticky) {
            item1.setName("取消置顶");
        } else {
            item1.setName("置顶");
        }

        DialogItem item2 = new DialogItem();
        item2.setPosition(ITEM_ID_ESSENCE);
        boolean isEssence = (threadType & 8) > 0;
        if (isEssence) {
            item2.setName("取消加精");
        } else {
            item2.setName("加精");
        }

        // The recommend entry has a fixed label, whatever the thread state.
        DialogItem item3 = new DialogItem();
        item3.setPosition(ITEM_ID_RECOMMEND);
        item3.setName("推荐为驾考精选");

        // 修改话题标签
        DialogItem item10 = new DialogItem();
        item10.setPosition(ITEM_ID_EDIT_TAG);
        item10.setName("修改话题标签");
        // 编辑
        DialogItem item9 = new DialogItem();
        item9.setPosition(ITEM_ID_EDIT);
        item9.setName(String.format("编辑%s", type));

        //  锁定 解锁
        DialogItem item7 = new DialogItem();
        item7.setPosition(ITEM_ID_LOCK);
        boolean isLock = (threadType & 0x20) > 0;
        if (isLock) {
            item7.setName(String.format("取消锁定%s", type));
        } else {
            item7.setName(String.format("锁定%s", type));
        }

        DialogItem item4 = new DialogItem();
        item4.setPosition(ITEM_ID_DELETE);
        boolean isDelete = (threadType & 4) == 4;
        if (isDelete) {
            item4.setName("已删除");
        } else {
            item4.setName(String.format("删除%s", type));
        }

        DialogItem item5 = new DialogItem();
        item5.setPosition(ITEM_ID_BLACKLIST);
        if (blackStatus == 0) {
            item5.setName("删除并关小黑屋");
        } else {
            item5.setName("取消关闭小黑屋");
        }

        // A non-zero editPosition is a permission mask: 2 sticky, 1 essence, 4 recommend, 256 tag
        // edit, 128 lock, 16 blacklist and 8 delete. Without bit 8, delete is still offered to the
        // author. For example, 130 (2|128) for a non-author with role 0 gives sticky then lock.
        if (editPosition != 0) {
            if ((editPosition & 2) > 0) {
                list.add(item1);
            }
            if ((editPosition & 1) > 0) {
                list.add(item2);
            }
            if ((editPosition & 4) > 0) {
                list.add(item3);
            }
            // Any role other than 1 gets the edit entry only for its own threads.
            if(role != 1){
                if ((editPosition & 256) > 0) {
                    list.add(item10);
                }
                if (authorId != null && authorId.equals(PrefsProvider.getInstance().getUserId())) {
                    list.add(item9);
                }
            }else {
                if ((editPosition & 256) > 0) {
                    list.add(item10);
                }
                // Bit 512 gives role 1 the edit entry and removes the tag entry, so the two never
                // appear together this way. Role 1 with 768 (256|512) gets edit only.
                if ((editPosition & 512) > 0) {
                    list.add(item9);
                    list.remove(item10);
                }else {
                    if (authorId != null && authorId.equals(PrefsProvider.getInstance().getUserId())) {
                        list.add(item9);
                    }
                }
            }
            if ((editPosition & 128) > 0) {
                list.add(item7);
            }
            if ((editPosition & 16) > 0) {
                list.add(item5);
            }
            if ((editPosition & 8) > 0) {
                list.add(item4);
            } else {
                if (authorId != null && authorId.equals(PrefsProvider.getInstance().getUserId())) {
                    list.add(item4);
                }
            }
        } else {
            // A zero mask shows sticky, essence and recommend, then the edit or tag entries, then
            // lock, delete and blacklist. Here delete comes before blacklist, the reverse of the
            // masked order.
            list.add(item1);
            list.add(item2);
            list.add(item3);
            // Activities always get the edit entry. For topics, role 1 or isEdit gives edit;
            // otherwise the menu gets the tag entry, plus edit for the author only.
            if ((threadType & 0x800) == 0x800) {
                list.add(item9);
            } else {
                if(role != 1){
                    if(isEdit){
                        list.add(item9);
                    }else {
                        list.add(item10);
                        if (authorId != null && authorId.equals(PrefsProvider.getInstance().getUserId())) {
                            list.add(item9);
                        }
                    }
                }else {
                    list.add(item9);
                }
            }
            list.add(item7);
            list.add(item4);
            list.add(item5);
        }

        return new BottomListDialog(context, list);
    }

    public static BottomListDialog createReportMenu(Context context){
        // Seven fixed reasons in display order, none with a position.
        List<DialogItem> list = new ArrayList<DialogItem>();
        DialogItem itemDuplicate = new DialogItem("重复帖", R.color.forum_dan_blue);
        DialogItem itemOfftopic = new DialogItem("与本会主题不符", R.color.forum_dan_blue);
        DialogItem itemSpam = new DialogItem("违规刷帖、刷回复", R.color.forum_dan_blue);
        DialogItem itemAd = new DialogItem("广告、骚扰信息", R.color.forum_dan_blue);
        DialogItem itemAttack = new DialogItem("人身攻击、不文明用语", R.color.forum_dan_blue);
        DialogItem itemPorn = new DialogItem("色情、不雅内容", R.color.forum_dan_blue);
        DialogItem itemPolitics = new DialogItem("政治、敏感内容", R.color.forum_dan_blue);

        list.add(itemDuplicate);
        list.add(itemOfftopic);
        list.add(itemSpam);
        list.add(itemAd);
        list.add(itemAttack);
        list.add(itemPorn);
        list.add(itemPolitics);

        BottomListDialog dialog = new BottomListDialog(context, list);
        // One title covers both uses: the reason for deleting and the reason for blacklisting.
        dialog.setTitle("请选择删除原因、请选择关小黑屋原因");
        return dialog;

    }
}
