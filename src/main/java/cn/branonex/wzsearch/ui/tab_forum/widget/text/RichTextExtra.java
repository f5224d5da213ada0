package cn.branonex.wzsearch.ui.tab_forum.widget.text;

public class RichTextExtra {
}
