package cn.branonex.drivingtest.ui.bbs.forum.adapter;

public class ImageListAdapter {
}
