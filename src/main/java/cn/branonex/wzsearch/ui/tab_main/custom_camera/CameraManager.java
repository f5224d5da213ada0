package cn.branonex.wzsearch.ui.tab_main.custom_camera;

public class CameraManager {
}
